/*
 * Screen that edits one Kapitola of the application's AktivniKniha, or creates a new one. The
 * index comes from the application's AktivniKapitola when the screen is built: -1 means a new
 * chapter, and any other value selects the stored chapter whose title and content are loaded into
 * the fields. Save and delete change the book, call UlozitSoubor, then leave the screen. The share
 * icon sends the stored chapter through a system chooser.
 */
package cz.bridetro.storycreator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;

import com.robertlevonyan.views.customfloatingactionbutton.CustomFloatingActionButton;
import com.robertlevonyan.views.customfloatingactionbutton.OnFabClickListener;

public class EditorKapitolyActivity extends AppCompatActivity {

    EditText            KapitolaTitle;
    MultiAutoCompleteTextView KapitolaObsah;
    /**
     * Read once in onCreate, and not read again; every listener uses this copy to decide between
     * add and replace, or whether anything is deleted.
     */
    int                 pozice = -1;
    Kapitola            kapitola = new Kapitola();
    Context             context = this;
    SouborInterface     souborInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_kapitoly);

        souborInterface = new SouborInterface(context);

        KapitolaTitle = (EditText) findViewById(R.id.editKapitolaTitle);
        KapitolaObsah = (MultiAutoCompleteTextView) findViewById(R.id.editKapitolaObsah);
        pozice = ((applicationStoryCreator)context.getApplicationContext()).AktivniKapitola;

        CustomFloatingActionButton custom_Save = (CustomFloatingActionButton) findViewById(R.id.custom_Save_Kapitola);
        custom_Save.setOnFabClickListener(new OnFabClickListener() {
            @Override
            public void onFabClick(View v) {
                kapitola.setTitulek(KapitolaTitle.getText().toString());
                kapitola.setObsah(KapitolaObsah.getText().toString());
                // With pozice -1 the chapter is appended; with, say, 2 it replaces the book's
                // chapter at index 2.
                if (pozice < 0){
                    ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.addKapitola(kapitola);
                } else {
                    ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.setKapitola(pozice, kapitola);
                }
                // Called only after the book holds the edit, so the change is already in place
                // when UlozitSoubor runs.
                souborInterface.UlozitSoubor();
                onBackPressed();
            }
        });

        CustomFloatingActionButton custom_Delete = (CustomFloatingActionButton) findViewById(R.id.custom_Delete_Kapitola);
        custom_Delete.setOnFabClickListener(new OnFabClickListener() {
            @Override
            public void onFabClick(View v) {
                // For a chapter that was never stored, the button only leaves the screen; nothing
                // is removed or saved.
                if (pozice >= 0) {
                    ((applicationStoryCreator) context.getApplicationContext()).AktivniKniha.removeKapitola(pozice);
                    souborInterface.UlozitSoubor();
                }
                onBackPressed();
            }
        });

        // This block runs after the listeners are set, which works because they read the kapitola
        // field at click time and so see the object assigned here.
        if (pozice >= 0) {
            kapitola = ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.getKapitola(pozice);
            KapitolaTitle.setText(kapitola.getTitulek());
            KapitolaObsah.setText(kapitola.getObsah());
            // Only a stored chapter gets the delete label on this button.
            custom_Delete.setFabText(getResources().getString(R.string.vymazat));
        } else {
            kapitola = new Kapitola();
        }

        ImageView shareKapitola = (ImageView) findViewById(R.id.shareKapitola);
        shareKapitola.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the share text and the subject come from the stored chapter at the active
                // index. Text typed since the last save is not included, and a new chapter, not yet
                // stored, has nothing to share.
                if (pozice < 0) return;
                String ShareText = ((applicationStoryCreator)context.getApplicationContext()).getKapitolaShareText();

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The subject is looked up by AktivniKapitola, read again at click time, rather
                // than by pozice.
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.getKapitola(((applicationStoryCreator)context.getApplicationContext()).AktivniKapitola).getTitulek());
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, ShareText);
                startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.sdilet)));
            }
        });
    }
}
