/*
 * Screen that edits one Kategorie of AktivniKniha, or adds a new one, chosen by the application's
 * AktivniKategorie index, with -1 meaning new. Save copies the two text fields into the kategorie
 * object, adds or replaces it, calls UlozitSoubor and leaves. Delete first looks for characters
 * whose category sits at the same index. When some exist it asks before clearing their category
 * and removing this one; otherwise it removes the category at once.
 */
package cz.bridetro.storycreator;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;

import com.robertlevonyan.views.customfloatingactionbutton.CustomFloatingActionButton;
import com.robertlevonyan.views.customfloatingactionbutton.OnFabClickListener;

import java.util.ArrayList;

public class EditorKategorieActivity extends AppCompatActivity {

    EditText    FrakceTitle;
    MultiAutoCompleteTextView FrakceObsah;
    /**
     * Taken from AktivniKategorie in onCreate and not reread, so later changes to that field do
     * not affect this screen.
     */
    int         pozice = -1;
    Kategorie   kategorie = new Kategorie();
    Context context = this;
    SouborInterface souborInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_kategorie);

        souborInterface = new SouborInterface(context);

        FrakceTitle = (EditText) findViewById(R.id.editFrakceTitle);
        FrakceObsah = (MultiAutoCompleteTextView) findViewById(R.id.editFrakceObsah);
        pozice = ((applicationStoryCreator)context.getApplicationContext()).AktivniKategorie;

        CustomFloatingActionButton custom_Save = (CustomFloatingActionButton) findViewById(R.id.custom_Save_Frakce);
        custom_Save.setOnFabClickListener(new OnFabClickListener() {
            @Override
            public void onFabClick(View v) {
                kategorie.setJmeno(FrakceTitle.getText().toString());
                kategorie.setPopis(FrakceObsah.getText().toString());
                // A negative index appends the category to the book; zero or more overwrites the
                // one at that index.
                if (pozice <0 ) {
                    ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.addFrakce(kategorie);
                } else {
                    ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.setFrakce(pozice, kategorie);
                }
                souborInterface.UlozitSoubor();
                onBackPressed();
            }
        });

        final CustomFloatingActionButton custom_Delete = (CustomFloatingActionButton) findViewById(R.id.custom_Delete_Frakce);
        custom_Delete.setOnFabClickListener(new OnFabClickListener() {
            @Override
            public void onFabClick(View v) {
                // With no stored category, the delete button does nothing and the screen stays
                // open.
                if (pozice >= 0) {
                    boolean mamePostavy = false;

                    // Collects the book indices of the characters that use this category; it is
                    // final so the dialog listener can read it. For example, characters 0 and 2 in
                    // category 1, with pozice 1, give [0, 2].
                    final ArrayList<Integer> finalIdPostavy = new ArrayList<>();
                    ArrayList<Postava> listPostav = ((applicationStoryCreator) context.getApplicationContext()).AktivniKniha.getPostavy();
                    for (Postava p : listPostav){
                        // A character matches when the position getPoziceFrakce returns for its
                        // category object equals pozice.
                        if (((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.getPoziceFrakce(p.getKategorie()) == pozice) {
                            mamePostavy = true;
                            finalIdPostavy.add(((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.getPozicePostavy(p));
                        }
                    }

                    if (mamePostavy) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                                .setTitle(getResources().getString(R.string.title_dialog_kategorie_editor))
                                .setMessage(getResources().getString(R.string.message_dialog_katergirie_editor))
                                .setPositiveButton(getResources().getString(R.string.ok_dialog_kategorie_editor), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Categories are cleared and each character is written
                                        // back first; no character is removed here, so the
                                        // collected indices stay valid for the whole loop.
                                        for (int idPostava : finalIdPostavy) {
                                            Postava postava = ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.getPostava(idPostava);
                                            postava.setKategorie(null);
                                            ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.setPostava(idPostava, postava);
                                        }
                                        ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.removeFrakce(pozice);
                                        souborInterface.UlozitSoubor();
                                        onBackPressed();
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.neutral_dialog_kategorie_editor), null);
                        dialog.show();
                    } else {
                        ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.removeFrakce(pozice);
                        souborInterface.UlozitSoubor();
                        onBackPressed();
                    }
                }
            }
        });

        // Runs after the listeners are attached; they read the kategorie field at click time, so
        // the object loaded here is the one that gets saved.
        if (pozice >= 0) {
            kategorie = ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.getFrakce(pozice);
            FrakceTitle.setText(kategorie.getJmeno());
            FrakceObsah.setText(kategorie.getPopis());
            custom_Delete.setFabText(getResources().getString(R.string.vymazat));
        } else {
            kategorie = new Kategorie();
        }
    }
}
