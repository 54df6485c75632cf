/*
 * Edits one Poznamka of the book held in the application object's AktivniKniha. onCreate reads the
 * target index from AktivniPoznamka: a negative value means a new item, and any other value loads
 * the stored item into the two text fields. The save button copies the field texts into poznamka,
 * then either appends it or replaces the item at that index. It writes everything through
 * SouborInterface.UlozitSoubor and leaves. The caller has to set AktivniPoznamka before starting
 * this activity, as FragmentPoznamky does.
 */
package cz.bridetro.storycreator;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;

import com.robertlevonyan.views.customfloatingactionbutton.CustomFloatingActionButton;
import com.robertlevonyan.views.customfloatingactionbutton.OnFabClickListener;

public class EditorPoznamkyActivity extends AppCompatActivity {

    /**
     * Index of the edited item in AktivniKniha; -1 or any negative value means a new item.
     */
    int pozice = -1;
    Poznamka poznamka = new Poznamka();
    EditText PoznamkaJmeno;
    MultiAutoCompleteTextView PoznamkaPopis;
    SouborInterface souborInterface;
    /**
     * The field initializer runs when the activity is constructed, so this holds the activity
     * itself before onCreate uses it.
     */
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_poznamky);

        souborInterface = new SouborInterface(context);
        PoznamkaJmeno = (EditText) findViewById(R.id.editJmenoPoznamky);
        PoznamkaPopis = (MultiAutoCompleteTextView) findViewById(R.id.multi_Obsah_Poznamky);
        // The index is read once per onCreate, so a later change to AktivniPoznamka does not
        // retarget this screen.
        pozice = ((applicationStoryCreator)context.getApplicationContext()).AktivniPoznamka;

        CustomFloatingActionButton floatSave =
                (CustomFloatingActionButton) findViewById(R.id.custom_Save_Poznamka);
        floatSave.setOnFabClickListener(new OnFabClickListener() {
            @Override
            public void onFabClick(View v) {
                poznamka.setJmeno(PoznamkaJmeno.getText().toString());
                poznamka.setPopis(PoznamkaPopis.getText().toString());
                if(pozice<0) {
                    ((applicationStoryCreator) context.getApplicationContext()).AktivniKniha.addPoznamka(poznamka);
                }
                else {
                    ((applicationStoryCreator) context.getApplicationContext()).AktivniKniha.setPoznamka(pozice, poznamka);
                }
                // Saving happens after the book has been changed, so the file receives the added
                // or replaced item.
                souborInterface.UlozitSoubor();
                onBackPressed();
            }
        });

        CustomFloatingActionButton floatDelete =
                (CustomFloatingActionButton) findViewById(R.id.custom_Delete_Poznamka);
        floatDelete.setOnFabClickListener(new OnFabClickListener() {
            @Override
            public void onFabClick(View v) {
                // For a new item nothing has been stored yet, so delete only discards the input
                // and closes without saving.
                if(pozice>=0) {
                    ((applicationStoryCreator) context.getApplicationContext()).AktivniKniha.removePoznamka(pozice);
                    souborInterface.UlozitSoubor();
                }
                onBackPressed();
            }
        });

        // The listeners above read poznamka only when clicked, so the object assigned here is the
        // one save fills in.
        if(pozice >= 0){
            poznamka = ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.getPoznamka(pozice);
            PoznamkaJmeno.setText(poznamka.getJmeno());
            PoznamkaPopis.setText(poznamka.getPopis());
            // Only an existing item gets the relabelled delete button.
            floatDelete.setFabText(getResources().getString(R.string.vymazat));
        }
        else{
            poznamka = new Poznamka();
        }
    }
}
