/*
 * Serializable holder for a name, a description and a Kategorie object; the empty constructor
 * leaves all three null.
 */
package cz.bridetro.storycreator;

import java.io.Serializable;

//Model Postavy

public class Postava implements Serializable {
    private String Jmeno;
    /**
     * Holds the Kategorie object itself; Kniha.getXMLPoziceFrakce finds its index by name and
     * description.
     */
    private Kategorie kategorie;
    private String Popis;

    public Postava() {
    }

    public Postava(String jmeno, Kategorie kategorie, String popis) {
        Jmeno = jmeno;
        this.kategorie = kategorie;
        Popis = popis;
    }

    public void setJmeno(String jmeno) {
        Jmeno = jmeno;
    }

    public String getJmeno() {
        return Jmeno;
    }

    public void setKategorie(Kategorie kategorie) {
        this.kategorie = kategorie;
    }

    public Kategorie getKategorie() {
        return kategorie;
    }

    public void setPopis(String popis) {
        Popis = popis;
    }

    public String getPopis() {
        return Popis;
    }

}
