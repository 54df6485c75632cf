/*
 * Serializable holder for a title string Titulek and a text Obsah, with plain getters and setters.
 * Both are null after the no-argument constructor. It does not override equals, so list lookups
 * match by identity.
 */
package cz.bridetro.storycreator;

import java.io.Serializable;

public class Kapitola implements Serializable {

    private String Titulek;
    private String Obsah = null;

    public Kapitola(){

    }

    public Kapitola(String titulek, String obsah) {
        Titulek = titulek;
        Obsah = obsah;
    }

    public String getTitulek() {
        return Titulek;
    }

    public String getObsah() {
        return Obsah;
    }

    public void setTitulek(String titulek) {
        Titulek = titulek;
    }

    public void setObsah(String obsah) {
        Obsah = obsah;
    }
}
