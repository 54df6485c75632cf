/*
 * Stores books on the app's external files storage: a serialized list of book entries in
 * StoryCreatorList.scr, and one XML file per book. Writing a book fills a fresh copy of the raw
 * default_kniha template through setXmlKniha and turns it into text with xmlToString. Loading
 * reads the file with readFile, parses it, and rebuilds a Kniha with getXmlKniha. The book list
 * and the open book live in the applicationStoryCreator object, which NactiSoubor, addSouborKniha,
 * removeSouborKniha, getKniha and UlozitSoubor read or replace. Caught errors are shown as toasts
 * or ignored rather than returned, except that exportKniha returns null.
 */
package cz.bridetro.storycreator;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SouborInterface implements Serializable {
    /**
     * Path of the list file inside the app's external files directory; it holds one
     * Java-serialized ArrayList of SouborKnihy.
     */
    private File SouborKnih;
    /**
     * Used for toasts, raw resources and the applicationStoryCreator instance that holds the
     * shared state.
     */
    private Context context;

    public SouborInterface(Context c){
        SouborKnih = new File(c.getExternalFilesDir(null), "StoryCreatorList.scr");
        context = c;
    }

    //vytvoří soubor se seznamem knih
    public void VytvorSoubor() {
        try {
            if (!SouborKnih.exists()) {
                // Creates an empty file; NactiSoubor treats a zero-length file as an empty list,
                // so no serialized content is needed yet.
                SouborKnih.createNewFile();
            }
        } catch (IOException e) {
            Toast.makeText(context,e.toString(),Toast.LENGTH_LONG).show();
        }
    }

    //vytvoří soubor knihy
    public void VytvorSoubor(Kniha kniha){
        // The file name comes from Kniha.getSouborJmeno, the same derivation that getKniha,
        // UlozitSoubor and removeKniha use, so all of them address the same file.
        String filename = context.getExternalFilesDir(null).toString()+"/"+kniha.getSouborJmeno();
        File file = new File(filename);
        try {
            // An existing book file is left untouched; later content is written by UlozitSoubor,
            // which overwrites instead.
            if (!file.exists()) {
                Document doc = setXmlKniha(kniha, parseXML());
                // Append mode has no effect here because the file was just checked to be missing.
                FileOutputStream fos = new FileOutputStream(file, true);
                fos.write(xmlToString(doc).getBytes());
                fos.close();
            }
        } catch (IOException e) {
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    //načte soubor se seznamem knih
    //načte do SeznamKnih
    public void NactiSoubor() {
        ArrayList<SouborKnihy> seznam = new ArrayList<SouborKnihy>();
        // A missing file is created, and an empty file is not read. In both cases, and after any
        // read error, the application list is replaced by an empty list. A file that cannot be
        // read is first kept as StoryCreatorList.scr.bak, so the next write does not erase it.
        if (SouborKnih.exists()) {
            try {
            if (SouborKnih.length() > 0) {
                try (FileInputStream fis = new FileInputStream(SouborKnih);
                     ObjectInputStream ois = new ObjectInputStream(fis)) {
                    // The cast is unchecked; the stored object must be the list written by
                    // addSouborKniha or removeSouborKniha, so changing SouborKnihy's fields can
                    // make old list files unreadable.
                    seznam = (ArrayList<SouborKnihy>) ois.readObject();
                }
            }
            } catch (FileNotFoundException e) {
                Toast.makeText(context,e.toString(),Toast.LENGTH_LONG).show();
            } catch (IOException | ClassNotFoundException e) {
                Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
                SouborKnih.renameTo(new File(SouborKnih.getPath() + ".bak"));
                VytvorSoubor();
            }
        } else {
            VytvorSoubor();
        }
        ((applicationStoryCreator)context.getApplicationContext()).SeznamKnih = seznam;
    }

    //vloží prvek SouborKnihy do SeznamKnih a seznam zapíše do StoryCreatorList.scr
    public void addSouborKniha(SouborKnihy kniha) {
        // Works on the shared list in place, so the in-memory list changes even when the file
        // cannot be written.
        ArrayList<SouborKnihy> seznam = ((applicationStoryCreator)context.getApplicationContext()).SeznamKnih;
        seznam.add(kniha);

        if (SouborKnih.exists()) {
            try {
                // Each save rewrites the whole list with a new stream header, which is the single
                // object NactiSoubor reads back.
                FileOutputStream fos = new FileOutputStream(SouborKnih);
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(seznam);
                oos.close();
                fos.close();
            } catch (IOException e) {
                Toast.makeText(context,e.toString(),Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context,context.getResources().getString(R.string.toast_souborinterface_addsouborkniha,SouborKnih),Toast.LENGTH_LONG).show();
        }
    }

    public void removeSouborKniha(SouborKnihy kniha) {
        ArrayList<SouborKnihy> seznam = ((applicationStoryCreator)context.getApplicationContext()).SeznamKnih;
        ArrayList<String> jmeno = new ArrayList<>();
        // Entries are matched by book name only, because callers such as removeKniha pass a
        // freshly built SouborKnihy that is never the stored object.
        for(SouborKnihy k : seznam) {
            jmeno.add(k.Kniha);
        }
        // Only the first entry with that name is removed; with duplicate names the later ones
        // stay.
        seznam.remove(jmeno.indexOf(kniha.Kniha));
        if (SouborKnih.exists()) {
            try {
                FileOutputStream fos = new FileOutputStream(SouborKnih);
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(seznam);
                oos.close();
                fos.close();
            } catch (IOException e) {
                Toast.makeText(context,e.toString(),Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context,context.getResources().getString(R.string.toast_souborinterface_addsouborkniha,SouborKnih),Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Only the name is needed to locate the file; this placeholder Kniha is then replaced by the
     * one built from the XML, and the result is stored, not returned.
     */
    public void getKniha(String jmeno) {
        Kniha kniha = new Kniha(jmeno);
        String filename = context.getExternalFilesDir(null).toString()+"/"+kniha.getSouborJmeno();
        // If the file is missing or cannot be parsed, parseXML(File) returns the unfilled
        // template, so the active book becomes whatever that template holds.
        Document xml = parseXML(new File(filename));
        kniha = getXmlKniha(xml);

        ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha = kniha;
    }

    public void UlozitSoubor() {
        // Saves the active book, so getKniha or another assignment of AktivniKniha must have
        // happened first.
        Kniha kniha = ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha;
        String filename = context.getExternalFilesDir(null).toString()+"/"+kniha.getSouborJmeno();
        File file = new File(filename);
        // A fresh template is filled each time; filling an already filled document would append
        // every chapter and item a second time.
        Document xml = setXmlKniha(kniha , parseXML());
        String outputString = xmlToString(xml);
        try {
            // Only an existing file is overwritten; a book never created with VytvorSoubor(Kniha)
            // is not saved and no message is shown.
            if (file.exists()) {
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(outputString.getBytes());
                fos.close();
            }
        } catch (IOException e) {
            Toast.makeText(context,e.toString(),Toast.LENGTH_LONG).show();
        }
    }

    public void removeKniha(String jmeno) {
        Kniha kniha = new Kniha(jmeno);
        // The list entry is rebuilt from the name alone, which is enough because removeSouborKniha
        // compares names only.
        SouborKnihy kniha_soubor = new SouborKnihy(kniha);
        removeSouborKniha(kniha_soubor);
        String filename = context.getExternalFilesDir(null).toString()+"/"+kniha.getSouborJmeno();
        // Deletion happens after the list entry is removed, and its result is not checked.
        new File(filename).delete();
    }

    /**
     * Writes the book as plain text to a shared "Story Creator" folder and returns the path, or
     * null after showing the error when the file cannot be written. It calls getKniha, so it also
     * replaces AktivniKniha.
     */
    public String exportKniha(String jmeno) {
        getKniha(jmeno);
        Kniha kniha = ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha;
        File adresar = Environment.getExternalStorageDirectory();
        String adresarCesta = adresar.getAbsolutePath() + "/Story Creator";
        String cestaExport = adresarCesta + "/" + kniha.getSouborJmeno() + ".txt";
        File fAdresar = new File(adresarCesta);
        File fSoubor = new File(cestaExport);

        // For a book "Les" with one chapter "Start" the text is "LES", a blank line, "1 - START",
        // then the chapter content on the next line; chapter numbers are the 1-based list
        // position.
        String output = kniha.getJmeno().toUpperCase();
        for(int i = 0; i < kniha.getKapitoly().size(); i++) {
            Kapitola kapitola = kniha.getKapitoly().get(i);
            output += "\n\n" + Integer.toString(i+1) + " - " + kapitola.getTitulek().toUpperCase();
            output += "\n" + kapitola.getObsah();
        }

        if(!fAdresar.exists()) {
            // mkdir creates only the last folder and its result is not checked; if the folder is
            // still missing, createNewFile below throws and the method returns null.
            fAdresar.mkdir();
        }

        // On a name clash the first free numbered suffix is taken: if X.txt and X-1.txt exist,
        // testfile(X, 1) is true and testfile(X, 2) false, so the export goes to X-2.txt.
        if (fSoubor.exists()) {
            int soubor_id = 1;
            while (testfile(kniha.getSouborJmeno(), soubor_id)) {
                soubor_id++;
            }
            cestaExport = adresarCesta + "/" + kniha.getSouborJmeno() + "-" + Integer.toString(soubor_id) + ".txt";
            fSoubor = new File(cestaExport);
        }

        try {
            fSoubor.createNewFile();
            FileOutputStream fos = new FileOutputStream(fSoubor);
            // Bytes use the platform default charset, as does the InputStreamReader in readFile.
            fos.write(output.getBytes());
            fos.close();
        } catch (IOException e) {
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
            return null;
        }
        return cestaExport;
    }

    /**
     * Builds the same path as the numbered variant in exportKniha, so the two must stay in step.
     */
    private boolean testfile(String jmeno, int id) {
        boolean existuje = false;
        String testSoubor = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Story Creator/" + jmeno + "-" + Integer.toString(id) + ".txt";
        File test = new File(testSoubor);
        if (test.exists())
            existuje = true;
        return existuje;
    }

    /**
     * Returns a new DOM of the raw default_kniha template on each call, or null when opening or
     * parsing fails, so callers can fill their copy without affecting others.
     */
    private Document parseXML() {
        DocumentBuilderFactory dbFactory;
        DocumentBuilder docBuilder;
        Document doc = null;
        InputStream xmlInput;

        try {
            xmlInput = context.getResources().openRawResource(R.raw.default_kniha);

            dbFactory = DocumentBuilderFactory.newInstance();
            dbFactory.setNamespaceAware(false);
            dbFactory.setValidating(false);
            docBuilder = dbFactory.newDocumentBuilder();
            doc = docBuilder.parse(xmlInput);
            xmlInput.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return doc;
    }

    private Document parseXML(File f) {
        Document doc;
        // The template is the fallback result when reading or parsing the book file fails.
        doc = parseXML();

        String xmlText;
        try {
            // A missing file makes readFile return an empty string, which fails to parse, so the
            // template is kept.
            xmlText = readFile(f);
            DocumentBuilderFactory dbFactory;
            DocumentBuilder docBuilder;

            dbFactory = DocumentBuilderFactory.newInstance();
            docBuilder = dbFactory.newDocumentBuilder();
            InputSource is = new InputSource(new StringReader(xmlText));
            doc = docBuilder.parse(is);
        } catch (IOException|ParserConfigurationException|SAXException ignore) {

        }
        return doc;
    }

    /**
     * Fills the given document in place and returns it; it expects the template's root plus
     * Kapitoly, Osnova, Postavy, ListFrakce and Poznamky elements, and uses the first of each.
     */
    private Document setXmlKniha(Kniha kniha, Document doc) {
        Element elementKniha = doc.getDocumentElement();
        elementKniha.setAttribute("Jmeno",kniha.getJmeno());

        if(kniha.getPocetKapitol()>0) {
            Node kapitolyNode = doc.getElementsByTagName("Kapitoly").item(0);
            for(Kapitola k : kniha.getKapitoly()) {
                Element elementKapitola = doc.createElement("Kapitola");
                elementKapitola.setAttribute("Jmeno",k.getTitulek());
                elementKapitola.setAttribute("Obsah",k.getObsah());

                kapitolyNode.appendChild(elementKapitola);
            }
        }

        if(kniha.getPocetBoduOsnovy()>0) {
            Node osnovyNode = doc.getElementsByTagName("Osnova").item(0);
            for(BodOsnovy b : kniha.getOsnova()) {
                Element elementOsnova = doc.createElement("BodOsnovy");
                elementOsnova.setAttribute("Text",b.getText());
                // The parent reference and level are stored as decimal text and read back with
                // Integer.parseInt.
                elementOsnova.setAttribute("NadrazenyBod",Integer.toString(b.getNadrazenyBod()));
                elementOsnova.setAttribute("Uroven",Integer.toString(b.getUroven()));

                osnovyNode.appendChild(elementOsnova);
            }
        }

        if(kniha.getPocetPostav()>0) {
            Node postavyNode = doc.getElementsByTagName("Postavy").item(0);
            for(Postava p : kniha.getPostavy()) {
                Element elementPostava = doc.createElement("Postava");
                elementPostava.setAttribute("Jmeno",p.getJmeno());
                if(p.getKategorie()!=null) {
                    // A category is stored as the value getXMLPoziceFrakce gives for it, or "null"
                    // when the character has none; getXmlKniha skips "null" and "-1" and otherwise
                    // looks the category up by that number.
                    elementPostava.setAttribute("Kategorie", kniha.getXMLPoziceFrakce(p.getKategorie()));
                } else {
                    elementPostava.setAttribute("Kategorie", "null");
                }
                elementPostava.setAttribute("Popis",p.getPopis());
                postavyNode.appendChild(elementPostava);
            }
        }

        if(kniha.getPocetFrakci()>0) {
            Node frakceNode = doc.getElementsByTagName("ListFrakce").item(0);
            for(Kategorie f : kniha.getListKategorie()) {
                Element elementFrakce = doc.createElement("Kategorie");
                elementFrakce.setAttribute("Jmeno",f.getJmeno());
                elementFrakce.setAttribute("Popis",f.getPopis());
                frakceNode.appendChild(elementFrakce);
            }
        }

        if(kniha.getPocetPoznamek()>0) {
            Node poznamkyNode = doc.getElementsByTagName("Poznamky").item(0);
            for(Poznamka p : kniha.getPoznamky()) {
                Element elementPoznamka = doc.createElement("Poznamka");
                elementPoznamka.setAttribute("Jmeno",p.getJmeno());
                elementPoznamka.setAttribute("Popis",p.getPopis());
                poznamkyNode.appendChild(elementPoznamka);
            }
        }
        return doc;
    }

    private Kniha getXmlKniha(Document doc) {
        Element elementKniha = doc.getDocumentElement();
        Kniha kniha = new Kniha(elementKniha.getAttribute("Jmeno"));
        // These counts only decide whether each section is read, and each one counts every child
        // node of the section element.
        int pocetKapitol = doc.getElementsByTagName("Kapitoly").item(0).getChildNodes().getLength();
        int pocetOsnovaBodu = doc.getElementsByTagName("Osnova").item(0).getChildNodes().getLength();
        int pocetPostav = doc.getElementsByTagName("Postavy").item(0).getChildNodes().getLength();
        int pocetFrakci = doc.getElementsByTagName("ListFrakce").item(0).getChildNodes().getLength();
        int pocetPoznamek = doc.getElementsByTagName("Poznamky").item(0).getChildNodes().getLength();

        if(pocetKapitol>0) {
            // Chapters are taken from the direct children of Kapitoly, and every child is cast to
            // Element, so that section must hold no text nodes such as indentation.
            NodeList kapitolyList = doc.getElementsByTagName("Kapitoly").item(0).getChildNodes();
            for(int i = 0; i < kapitolyList.getLength(); i++) {
                Kapitola kapitola = new Kapitola();
                Element kapitolaElement = (Element)kapitolyList.item(i);
                kapitola.setTitulek(kapitolaElement.getAttribute("Jmeno"));
                kapitola.setObsah(kapitolaElement.getAttribute("Obsah"));

                kniha.addKapitola(kapitola);
            }
        }

        if(pocetOsnovaBodu>0) {
            // The other sections collect matching tags from the whole document, not only from
            // under their section element.
            NodeList bodyOsnovyList = doc.getElementsByTagName("BodOsnovy");
            for(int i = 0; i < bodyOsnovyList.getLength(); i++) {
                BodOsnovy bodOsnovy = new BodOsnovy();
                Element bodElement = (Element)bodyOsnovyList.item(i);
                bodOsnovy.setText(bodElement.getAttribute("Text"));
                bodOsnovy.setNadrazenyBod(Integer.parseInt(bodElement.getAttribute("NadrazenyBod")));
                bodOsnovy.setUroven(Integer.parseInt(bodElement.getAttribute("Uroven")));

                kniha.addBodOsnovy(bodOsnovy);
            }
        }

        // Categories are read before characters so that getFrakce can resolve the numbers stored
        // in each character's Kategorie attribute.
        if(pocetFrakci>0) {
            NodeList frakceList = doc.getElementsByTagName("Kategorie");
            for(int i = 0; i < frakceList.getLength(); i++) {
                Kategorie frakce = new Kategorie();
                Element frakceElement = (Element)frakceList.item(i);
                frakce.setJmeno(frakceElement.getAttribute("Jmeno"));
                frakce.setPopis(frakceElement.getAttribute("Popis"));

                kniha.addFrakce(frakce);
            }
        }

        if(pocetPostav>0) {
            NodeList postavyList = doc.getElementsByTagName("Postava");
            for(int i = 0; i < postavyList.getLength(); i++) {
                Postava postava = new Postava();
                Element postavaElement = (Element)postavyList.item(i);

                postava.setJmeno(postavaElement.getAttribute("Jmeno"));
                if(!postavaElement.getAttribute("Kategorie").equals("-1") && !postavaElement.getAttribute("Kategorie").equals("null")) {
                    postava.setKategorie(kniha.getFrakce(Integer.parseInt(postavaElement.getAttribute("Kategorie"))));
                }
                postava.setPopis(postavaElement.getAttribute("Popis"));
                
                kniha.addPostava(postava);
            }
        }

        if(pocetPoznamek>0) {
            NodeList poznamkyList = doc.getElementsByTagName("Poznamka");
            for(int i = 0; i < poznamkyList.getLength(); i++) {
                Poznamka poznamka = new Poznamka();
                Element poznamkaElement = (Element)poznamkyList.item(i);
                poznamka.setJmeno(poznamkaElement.getAttribute("Jmeno"));
                poznamka.setPopis(poznamkaElement.getAttribute("Popis"));
                
                kniha.addPoznamka(poznamka);
            }
        }
        return kniha;
    }

    /**
     * Serializes with a default Transformer and returns empty text after showing any transform
     * error.
     */
    private String xmlToString(Document doc) {
        String xmlText = "";
        try {
            DOMSource domSource = new DOMSource(doc);
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            transformer.transform(domSource, result);
            xmlText = writer.toString();

        } catch(TransformerException ex) {
            Toast.makeText(context, ex.toString(), Toast.LENGTH_LONG).show();
        }
        return xmlText;
    }

    /**
     * Reads the file line by line and joins the lines with "\n", so a read result ends with a
     * newline and carriage returns from CRLF endings are dropped.
     */
    String readFile(File f) {
        FileInputStream fis;
        StringBuffer strContent = new StringBuffer();
        String line = "";

        try {
            fis = new FileInputStream(f);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));

            if (fis != null) {
                while ((line = reader.readLine()) != null) {
                    strContent.append(line + "\n");
                }
            }
            fis.close();
            // line doubles as the result; if the file cannot be opened it still holds its initial
            // empty value.
            line = strContent.toString();
        } catch (FileNotFoundException e) {
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return line;
    }
}
