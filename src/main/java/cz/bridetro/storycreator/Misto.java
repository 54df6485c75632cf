/*
 * Serializable holder for a name and a description; the empty constructor leaves both null, and
 * the setters change either one.
 */
package cz.bridetro.storycreator;

import java.io.Serializable;

//Model místa

public class Misto implements Serializable {

    private String Jmeno;
    private String Popis;

    public Misto(){

    }
    public Misto(String jmeno, String popis){
        Jmeno = jmeno;
        Popis = popis;
    }
    public void setJmeno(String jmeno){
        Jmeno = jmeno;
    }
    public String getJmeno(){
        return Jmeno;
    }
    public void setPopis(String popis){
        Popis = popis;
    }
    public String getPopis(){
        return Popis;
    }

}
