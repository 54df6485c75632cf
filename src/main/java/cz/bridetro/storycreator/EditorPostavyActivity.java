/*
 * Screen that edits one Postava of AktivniKniha or adds a new one, chosen by the application's
 * AktivniPostava index, where -1 means new. The character's category is picked from a popup built
 * from the book's categories and is stored on the editor's postava at once. The name and
 * description are read from the fields only on save. A second button opens EditorKategorieActivity
 * for a new category, and onResume redraws the category label from postava when the user comes
 * back. Save needs a non-empty name; save and delete call UlozitSoubor before leaving.
 */
package cz.bridetro.storycreator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.robertlevonyan.views.customfloatingactionbutton.CustomFloatingActionButton;
import com.robertlevonyan.views.customfloatingactionbutton.OnFabClickListener;

public class EditorPostavyActivity extends AppCompatActivity {

    TextView                    JmenoKategorie;
    MultiAutoCompleteTextView   PopisPostavy;
    /**
     * Replaced in onCreate; the popup and save listeners read this field at click time, so they
     * use that replacement.
     */
    Postava                     postava = new Postava();
    int                         Pozice = -1;
    Context                     context;
    EditText                    editText;
    SouborInterface             souborInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_postavy);
        context = this;
        souborInterface = new SouborInterface(context);
        // Read once here; save and delete use this copy to choose between add and replace, and to
        // decide whether anything is removed.
        Pozice = ((applicationStoryCreator)context.getApplicationContext()).AktivniPostava;

        JmenoKategorie = (TextView) findViewById(R.id.textKetegorie);

        editText = (EditText) findViewById(R.id.editJmenoPostavy);

        final CustomFloatingActionButton custom_float_vybrat_frakci = (CustomFloatingActionButton) findViewById(R.id.custom_float_vybrat_frakce);
        custom_float_vybrat_frakci.setOnFabClickListener(new OnFabClickListener() {
            @Override
            public void onFabClick(View v) {
                String zadny = getResources().getString(R.string.zadny);
                PopupMenu popupMenu = new PopupMenu(context, custom_float_vybrat_frakci);
                // Item id -1 marks the choice of no category. Each category item below takes as
                // its id the position getPoziceFrakce returns, so a click can fetch that category
                // back with getFrakce.
                popupMenu.getMenu().add(1, -1, 0, zadny);
                for (Kategorie kategorie : ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.getListKategorie()) {
                    popupMenu.getMenu().add(0, ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.getPoziceFrakce(kategorie), 0, kategorie.getJmeno());
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // For example, choosing the category at position 3 shows its name, tags
                        // the label with 3 and puts that Kategorie on postava.
                        if (item.getItemId()==-1){
                            JmenoKategorie.setText(null);
                            JmenoKategorie.setTag(null);
                            postava.setKategorie(null);
                        } else {
                            JmenoKategorie.setText(((applicationStoryCreator) context.getApplicationContext()).AktivniKniha.getFrakce(item.getItemId()).getJmeno());
                            JmenoKategorie.setTag(item.getItemId());
                            postava.setKategorie(((applicationStoryCreator) context.getApplicationContext()).AktivniKniha.getFrakce(item.getItemId()));
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });

        CustomFloatingActionButton custom_float_nova_frakce = (CustomFloatingActionButton) findViewById(R.id.custom_float_nova_frakce);
        custom_float_nova_frakce.setOnFabClickListener(new OnFabClickListener() {
            @Override
            public void onFabClick(View v) {
                // The category editor opens in "new category" mode
                ((applicationStoryCreator) context.getApplicationContext()).AktivniKategorie = -1;
                Intent intent = new Intent(context, EditorKategorieActivity.class);
                // Coming back here runs onResume, which only redraws the label from postava; the
                // new category is not selected for this character.
                startActivity(intent);
            }
        });

        PopisPostavy = (MultiAutoCompleteTextView) findViewById(R.id.multiAutoCompleteTextView);

        CustomFloatingActionButton custom_Save = (CustomFloatingActionButton) findViewById(R.id.custom_Save_Postava);
        custom_Save.setOnFabClickListener(new OnFabClickListener() {
            @Override
            public void onFabClick(View v) {
                // An empty name blocks saving: a toast is shown, focus moves to the name field and
                // the screen stays open.
                if (!editText.getText().toString().equals("")) {
                    postava.setJmeno(editText.getText().toString());
                    postava.setPopis(PopisPostavy.getText().toString());
                    // The category choice was already stored on the editor's character when picked,
                    // so only name and description are copied here.
                    if (Pozice < 0) {
                        ((applicationStoryCreator) context.getApplicationContext()).AktivniKniha.addPostava(postava);
                    } else {
                        ((applicationStoryCreator) context.getApplicationContext()).AktivniKniha.setPostava(Pozice, postava);
                    }
                    souborInterface.UlozitSoubor();
                    onBackPressed();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.title_postava_editor), Toast.LENGTH_SHORT).show();
                    editText.requestFocus();
                }
            }
        });

        CustomFloatingActionButton custom_Delete = (CustomFloatingActionButton) findViewById(R.id.custom_Delete_Postava);
        custom_Delete.setOnFabClickListener(new OnFabClickListener() {
            @Override
            public void onFabClick(View v) {
                // A character that was never stored has nothing to remove, so the button only
                // leaves the screen.
                if (Pozice >= 0) {
                    ((applicationStoryCreator) context.getApplicationContext()).AktivniKniha.removePostava(Pozice);
                    souborInterface.UlozitSoubor();
                }
                onBackPressed();
            }
        });

        if (Pozice >= 0) {
            // A copy, so a category picked and then left with Back does not change the book.
            Postava ulozena = ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.getPostava(Pozice);
            postava = new Postava(ulozena.getJmeno(), ulozena.getKategorie(), ulozena.getPopis());
            editText.setText(postava.getJmeno());
            // A character without a category leaves the label empty.
            if (postava.getKategorie() != null)
                JmenoKategorie.setText(postava.getKategorie().getJmeno());
            PopisPostavy.setText(postava.getPopis());
            custom_Delete.setFabText(getResources().getString(R.string.vymazat));
        } else
            postava = new Postava();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the label and its tag are drawn from
        // postava's current category each time the screen resumes, including after a return from
        // the category editor.
        if (postava.getKategorie()==null) {
            JmenoKategorie.setText(null);
            JmenoKategorie.setTag(null);
        } else {
            JmenoKategorie.setText(postava.getKategorie().getJmeno());
            // The tag is recomputed here from the category's position, while the popup listener
            // stores the chosen item's id.
            JmenoKategorie.setTag(((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.getPoziceFrakce(postava.getKategorie()));
        }
    }
}
