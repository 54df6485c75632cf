/*
 * Serializable holder for one BodOsnovy entry: its Text, the index kept in NadrazenyBod and a
 * level kept in Uroven, each read and replaced through plain getters and setters.
 */
package cz.bridetro.storycreator;

import java.io.Serializable;

public class BodOsnovy implements Serializable {
    private String  Text;
    /**
     * The no-argument and text-only constructors keep this -1 and the Uroven default of 1.
     */
    private int     NadrazenyBod = -1;
    private int     Uroven       = 1;

    public BodOsnovy(){
    }

    public BodOsnovy(String text){
        Text = text;
    }

    public BodOsnovy(String text, int nadrazenyBod, int uroven){
        Text = text;
        NadrazenyBod = nadrazenyBod;
        Uroven = uroven;
    }

    public void setText (String text){
        Text = text;
    }

    public String getText (){
        return Text;
    }

    public void setNadrazenyBod (int bod){
        NadrazenyBod = bod;
    }

    public int getNadrazenyBod (){
        return NadrazenyBod;
    }

    public void setUroven (int uroven){
        Uroven = uroven;
    }

    public int getUroven (){
        return Uroven;
    }
}
