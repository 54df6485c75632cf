/*
 * Serializable pair of name and description strings with plain getters and setters. Both stay null
 * after the no-argument constructor until set. FragmentKategorie lists these objects, and
 * FragmentPostavy shows the name of the one attached to each Postava.
 */
package cz.bridetro.storycreator;

import java.io.Serializable;

public class Kategorie implements Serializable {

    private String Jmeno;
    private String Popis;

    public Kategorie() {

    }

    public Kategorie(String jmeno, String popis) {
        Jmeno = jmeno;
        Popis = popis;
    }

    public void setJmeno(String jmeno) {
        Jmeno = jmeno;
    }

    public String getJmeno() {
        return Jmeno;
    }

    public void setPopis(String popis) {
        Popis = popis;
    }

    public String getPopis() {
        return Popis;
    }
}
