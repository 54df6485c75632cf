/*
 * Holds a book's name and five ordered lists of Kapitola, BodOsnovy, Postava, Kategorie and
 * Poznamka objects, and each list is read and changed by index through thin wrappers over
 * ArrayList. The BodOsnovy list is a flattened tree: each point stores its parent's index in the
 * same list (-1 at the top) and a level number. Because of that, addBodOsnovy, removeBodOsnovy,
 * removePodbody and movePodBodyUrovenNahoru rewrite those indices whenever positions shift.
 * getSouborJmeno derives an ASCII-only form of the name, which NovaKnihaActivity compares against
 * existing file entries. The list getters hand out the live fields, so changes made through them
 * change the book itself.
 */
package cz.bridetro.storycreator;

import java.io.Serializable;
import java.util.ArrayList;


public class Kniha implements Serializable {

    //Model knihy

    private String Jmeno;
    /**
     * Indexes taken by the methods below are positions in these lists; an index past the end makes
     * ArrayList throw IndexOutOfBoundsException.
     */
    private ArrayList<Kapitola> Kapitoly;
    private ArrayList<BodOsnovy> Osnova;
    private ArrayList<Postava> Postavy;
    private ArrayList<Kategorie> listKategorie;
    private ArrayList<Poznamka> Poznamky;

    public Kniha(String jmeno){
        Jmeno = jmeno;
        Kapitoly = new ArrayList<>();
        Osnova = new ArrayList<>();
        Postavy = new ArrayList<>();
        listKategorie = new ArrayList<>();
        Poznamky = new ArrayList<>();
    }


    public void setJmeno(String jmeno){
        Jmeno = jmeno;
    }
    public String getJmeno(){
        return Jmeno;
    }
    /**
     * Maps each Czech accented letter, lower or upper case, to its plain ASCII letter, then turns
     * every remaining character that is not an ASCII letter or digit into one underscore. Example:
     * "Malý princ!" becomes "Maly princ!" and then "Maly_princ_". Several inputs can collapse to
     * the same result, so "Malý" and "Maly" both give "Maly". A null name throws here.
     */
    public String getSouborJmeno(){
        StringBuilder vysledek = new StringBuilder();
        for (char ch: Jmeno.toCharArray())
        {
            switch(ch)
            {
                case 'á': ch = 'a'; break;
                case 'é': ch = 'e'; break;
                case 'í': ch = 'i'; break;
                case 'ó': ch = 'o'; break;
                case 'ů': ch = 'u'; break;
                case 'ú': ch = 'u'; break;
                case 'ý': ch = 'y'; break;
                case 'č': ch = 'c'; break;
                case 'ě': ch = 'e'; break;
                case 'ď': ch = 'd'; break;
                case 'ž': ch = 'z'; break;
                case 'ň': ch = 'n'; break;
                case 'ř': ch = 'r'; break;
                case 'š': ch = 's'; break;
                case 'ť': ch = 't'; break;
                case 'Ž': ch = 'Z';break;
                case 'Č': ch = 'C'; break;
                case 'Ď': ch = 'D'; break;
                case 'Ň': ch = 'N'; break;
                case 'Ř': ch = 'R'; break;
                case 'Š': ch = 'S'; break;
                case 'Ť': ch = 'T'; break;
                case 'Í': ch = 'I'; break;
                case 'Ú': ch = 'U'; break;
                case 'Ů': ch = 'U'; break;
                case 'Ě': ch = 'E'; break;
                case 'É': ch = 'E'; break;
                case 'Ý': ch = 'Y';break;
                case 'Ó': ch = 'O'; break;
                case 'Á': ch = 'A';break;
            }
            vysledek.append(ch);
        }

        // Each character is replaced on its own, so "A B" and "A-B" both give "A_B". Letters
        // missing from the switch, such as 'ä', also become underscores.
        return vysledek.toString().replaceAll("[^a-zA-Z0-9]", "_");
    }


    /**********************************
     *              Kapitoly          *
     **********************************/
    public void addKapitola(Kapitola kapitola){
        Kapitoly.add(kapitola);
    }
    /**
     * The int overload removes by position; the object overload removes the first equal element.
     */
    public void removeKapitola(int cislo){
        Kapitoly.remove(cislo);
    }
    public void removeKapitola(Kapitola kapitola){
        Kapitoly.remove(kapitola);
    }
    public Kapitola getKapitola(int cislo){
        return Kapitoly.get(cislo);
    }
    public void setKapitola(int cislo, Kapitola kapitola){
        Kapitoly.set(cislo,kapitola);
    }
    public int getPocetKapitol(){
        return Kapitoly.size();
    }
    /**
     * Returns -1 when the chapter is not in the list.
     */
    public int getPoziceKapitoly(Kapitola kapitola){
        return Kapitoly.indexOf(kapitola);
    }
    public ArrayList<Kapitola> getKapitoly(){
        return Kapitoly;
    }

    /**********************************
     *            Osnovy              *
     **********************************/
    public void addBodOsnovy(BodOsnovy bodOsnovy){
        // -1 marks a top-level point, which is simply appended. A child goes to the end of its
        // parent's block. For each level from 1 up to the new point's level minus one, the code
        // finds the first point after the parent at that level, and the smallest such index is
        // where a shallower point starts. Example: with levels [1,2,1] and a new level-2 point
        // under index 0, level 1 is first found at index 2, so the point is inserted at 2, giving
        // [1,2,new,1].
        int rodic = bodOsnovy.getNadrazenyBod();
        if (rodic == -1){
            Osnova.add(bodOsnovy);
        }else{
            // A parent that is the last element has no points after it, so the child is appended.
            if (rodic < (Osnova.size()-1)){
                int rada = rodic + 1;
                int uroven = bodOsnovy.getUroven() - 1;
                ArrayList<Integer> vsechnyUrovne = new ArrayList<Integer>();
                // nalezen keeps only the first match per level, although the inner loop still runs
                // to the end.
                for (int i=1; i<=uroven;i++){
                    boolean nalezen = false;
                    for (int a=rada; a<(Osnova.size());a++){
                        if (nalezen == false && Osnova.get(a).getUroven() == i){
                            vsechnyUrovne.add(a);
                            nalezen = true;
                        }
                    }
                }
                int nejdrivejsiPole;
                // When no shallower point follows the parent, the insert position is the end of
                // the list.
                if(vsechnyUrovne.size() == 0){
                    nejdrivejsiPole =  Osnova.size();
                }else{
                    nejdrivejsiPole = Osnova.size();
                    for (int i:vsechnyUrovne){
                        if (i<nejdrivejsiPole){
                            nejdrivejsiPole = i;
                        }
                    }
                }
                // The points from the insert position on move down one index, so every parent
                // index at or past it is raised by one to keep pointing at the same point.
                if(nejdrivejsiPole < Osnova.size()){
                    for (int i = nejdrivejsiPole; i < Osnova.size();i++){
                        BodOsnovy osnovy = Osnova.get(i);
                        if(osnovy.getNadrazenyBod() >= nejdrivejsiPole){
                            osnovy.setNadrazenyBod(osnovy.getNadrazenyBod() + 1);
                            Osnova.set(i,osnovy);
                        }
                    }
                }
                Osnova.add(nejdrivejsiPole,bodOsnovy);
            }else{
                Osnova.add(bodOsnovy);
            }
        }
    }
    /**
     * Removes the point at cislo, then decrements every parent index larger than cislo among the
     * points that moved up, so they keep naming the same parent. Parent indices equal to cislo are
     * left unchanged, and points before cislo are not scanned.
     */
    public void removeBodOsnovy(int cislo){
        BodOsnovy bodOsnovy = Osnova.get(cislo);
        Osnova.remove(bodOsnovy);
        for(int a = cislo; a<Osnova.size(); a++){
            BodOsnovy Nbod = Osnova.get(a);
            int nadrazenyBod = Nbod.getNadrazenyBod();
            if (nadrazenyBod > cislo) {
                nadrazenyBod--;
                Nbod.setNadrazenyBod(nadrazenyBod);
                Osnova.set(a, Nbod);
            }
        }
    }
    /**
     * Deletes every descendant of point cislo but leaves the point itself. Children are collected
     * as objects first, and each index is looked up again with indexOf because every removal
     * shifts positions. A child's own subtree is removed before the child. Example: with levels
     * [1,2,3,1] and cislo 0, the level-3 point goes first, then the level-2 point, leaving [1,1].
     */
    public void removePodbody(int cislo){
        ArrayList<BodOsnovy> vsechnyPodbody = getPodBody(cislo);
        for (int a = 0; a<vsechnyPodbody.size();a++){
            if(havePodBody(Osnova.indexOf(vsechnyPodbody.get(a)))){
                BodOsnovy bodOsnovy = vsechnyPodbody.get(a);
                removePodbody(Osnova.indexOf(bodOsnovy));
            }
            removeBodOsnovy(Osnova.indexOf(vsechnyPodbody.get(a)));
        }
    }
    /**
     * Scans the whole list without stopping early; returns true when any point names rodic as its
     * parent.
     */
    public boolean havePodBody(int rodic){
        boolean nalezen = false;
        for (BodOsnovy bodOsnovy : Osnova){
            if (bodOsnovy.getNadrazenyBod() == rodic){
                nalezen = true;
            }
        }
        return nalezen;
    }
    /**
     * Returns direct children only, in list order, in a new list holding the same objects.
     */
    public ArrayList<BodOsnovy> getPodBody(int nadrazenyBodOsnovy) {
        ArrayList <BodOsnovy> PodBody = new ArrayList<BodOsnovy>();

        for (BodOsnovy bodOsnovy:Osnova) {
            if(bodOsnovy.getNadrazenyBod() == nadrazenyBodOsnovy){
                PodBody.add(bodOsnovy);
            }
        }

        return  PodBody;
    }
    public BodOsnovy getBodOsnovy(int cislo){
        return Osnova.get(cislo);
    }
    public void setBodosnovy(int cislo, BodOsnovy bodOsnovy){
        Osnova.set(cislo,bodOsnovy);
    }
    public int getPocetBoduOsnovy(){
        return Osnova.size();
    }
    public int getPoziceBoduOsnovy(BodOsnovy bodOsnovy){
        return Osnova.indexOf(bodOsnovy);
    }
    public ArrayList<BodOsnovy> getOsnova(){
        return Osnova;
    }
    /**
     * Lifts the direct children of point cisloBodu one level by giving them that point's own
     * parent index and level. Their positions do not change and the point itself stays.
     * Grandchildren keep their old parent index and level.
     */
    public void movePodBodyUrovenNahoru(int cisloBodu){
        ArrayList<BodOsnovy> podBody = getPodBody(cisloBodu);
        BodOsnovy rootOld =  Osnova.get(cisloBodu);
        for (int a = 0; a< podBody.size();a++){
            BodOsnovy bodOsnovy = podBody.get(a);
            int cislo = Osnova.indexOf(bodOsnovy);
            bodOsnovy.setNadrazenyBod(rootOld.getNadrazenyBod());
            bodOsnovy.setUroven(rootOld.getUroven());
            Osnova.set(cislo,bodOsnovy);
        }
    }

    /**********************************
     *             Postavy            *
     **********************************/
    public void addPostava(Postava postava){
        Postavy.add(postava);
    }
    public void removePostava(int cislo){
        Postavy.remove(cislo);
    }
    public void removePostava(Postava postava){
        Postavy.remove(postava);
    }
    public Postava getPostava(int cislo){
        return Postavy.get(cislo);
    }
    public void setPostava(int cislo, Postava postava){
        Postavy.set(cislo,postava);
    }
    public int getPocetPostav(){
        return Postavy.size();
    }
    public int getPozicePostavy(Postava postava){
        return Postavy.indexOf(postava);
    }
    public ArrayList<Postava> getPostavy(){
        return Postavy;
    }


    /**********************************
     *           Kategorie            *
     **********************************/
    public void addFrakce(Kategorie kategorie){
        listKategorie.add(kategorie);

    }
    public void removeFrakce(int cislo){
        listKategorie.remove(cislo);

    }
    public void removeFrakce(Kategorie kategorie){
        listKategorie.remove(kategorie);
    }
    public Kategorie getFrakce(int cislo){
        return listKategorie.get(cislo);
    }
    public void setFrakce(int cislo, Kategorie kategorie){
        listKategorie.set(cislo,kategorie);
    }
    public int getPocetFrakci(){
        return listKategorie.size();
    }
    public int getPoziceFrakce(Kategorie kategorie){
        return listKategorie.indexOf(kategorie);
    }
    /**
     * Finds a category by content rather than identity. It returns the index, as text, of the
     * first category whose name and description both equal the given one's. It returns the text
     * "null" when the argument is null or nothing matches. Example: if two stored categories share
     * a name and description, both resolve to "0".
     */
    public String getXMLPoziceFrakce(Kategorie kategorie){
        if (kategorie == null){
            return "null";
        }else{
            if(listKategorie.size()>0){
                for (int a =0; a<listKategorie.size();a++){
                    Kategorie kategorie1 = listKategorie.get(a);
                    if (kategorie1.getJmeno().equals(kategorie.getJmeno()) && kategorie1.getPopis().equals(kategorie.getPopis())){
                        return Integer.toString(a);
                    }
                }
                return "null";
            }else{
                return "null";
            }
        }
    }
    /**
     * Returns the index of the first category with this name, or -1 when none has it.
     */
    public int getPoziceFrakce(String kategorie){
        ArrayList<String> pole = new ArrayList<>();

        for (Kategorie kategorie1:listKategorie){
            pole.add(kategorie1.getJmeno());
        }

        return pole.indexOf(kategorie);
    }
    public ArrayList<Kategorie> getListKategorie(){
        return listKategorie;
    }

    /**********************************
     *             Poznamka           *
     **********************************/
    public void addPoznamka(Poznamka poznamka){
        Poznamky.add(poznamka);
    }
    public void removePoznamka(int cislo){
        Poznamky.remove(cislo);
    }
    public void removePoznamka(Poznamka poznamka){
        Poznamky.remove(poznamka);
    }
    public Poznamka getPoznamka(int cislo){
        return Poznamky.get(cislo);
    }
    public void setPoznamka(int cislo, Poznamka poznamka){
        Poznamky.set(cislo,poznamka);
    }
    public int getPocetPoznamek(){
        return Poznamky.size();
    }
    public int getPozicePoznamky(Poznamka poznamka){
        return Poznamky.indexOf(poznamka);
    }
    public ArrayList<Poznamka> getPoznamky(){
        return Poznamky;
    }


}
