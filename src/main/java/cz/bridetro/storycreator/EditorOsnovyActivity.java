/*
 * Screen that edits one BodOsnovy of AktivniKniha or adds a new one, chosen by the application's
 * AktivniOsnova index, where -1 means new. For a new entry, the parent index and level come from
 * the application's NadrazenyBod and UrovenBodu and are set on the object only when it is saved.
 * Deleting an entry that has sub-entries opens a dialog whose two buttons both remove it but treat
 * those sub-entries differently. Every change ends with UlozitSoubor and leaving the screen.
 */
package cz.bridetro.storycreator;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;

import com.robertlevonyan.views.customfloatingactionbutton.CustomFloatingActionButton;
import com.robertlevonyan.views.customfloatingactionbutton.OnFabClickListener;

public class EditorOsnovyActivity extends AppCompatActivity {

    MultiAutoCompleteTextView   TextBoduOsnovy;
    int                 pozice = -1;
    /**
     * Parent index and level for a new entry; onCreate copies them from the application for a new
     * entry, otherwise they stay at -1 and 1.
     */
    int                 NadrazenyBod = -1;
    int                 Uroven = 1;
    BodOsnovy           bodOsnovy = new BodOsnovy();
    Context             context = this;
    SouborInterface     souborInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_osnovy);

        souborInterface = new SouborInterface(context);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_Osnovy);
        setSupportActionBar(toolbar);
        TextBoduOsnovy = (MultiAutoCompleteTextView) findViewById(R.id.multi_Text_Bodu_Osnovy);
        pozice = ((applicationStoryCreator)context.getApplicationContext()).AktivniOsnova;

        CustomFloatingActionButton custom_Save = (CustomFloatingActionButton) findViewById(R.id.custom_Save_BodOsnovy);
        custom_Save.setOnFabClickListener(new OnFabClickListener() {
            @Override
            public void onFabClick(View v) {
                bodOsnovy.setText(TextBoduOsnovy.getText().toString());
                // Only a new entry gets the parent and level; an existing one is replaced at
                // pozice as loaded, keeping its own values.
                if (pozice < 0) {
                    bodOsnovy.setUroven(Uroven);
                    bodOsnovy.setNadrazenyBod(NadrazenyBod);
                    ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.addBodOsnovy(bodOsnovy);
                } else {
                    ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.setBodosnovy(pozice, bodOsnovy);
                }
                souborInterface.UlozitSoubor();
                onBackPressed();
            }
        });

        CustomFloatingActionButton custom_Delete = (CustomFloatingActionButton) findViewById(R.id.custom_Delete_BodOsnovy);
        custom_Delete.setOnFabClickListener(new OnFabClickListener() {
            @Override
            public void onFabClick(View v) {
                if (pozice >= 0) {
                    // Whether the entry at pozice has sub-entries decides if the user is asked how
                    // to treat them.
                    if(((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.havePodBody(pozice)){
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(getResources().getString(R.string.title_dialog_osnova_editor));
                        builder.setMessage(getResources().getString(R.string.message_dialog_osnova_editor));
                        builder.setPositiveButton(context.getResources().getString(R.string.ok_dialog_osnova_editor), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.removePodbody(pozice);
                                ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.removeBodOsnovy(pozice);
                                souborInterface.UlozitSoubor();
                                onBackPressed();
                            }
                        });
                        // This button also deletes the entry; the difference is that its
                        // sub-entries are first moved up a level by movePodBodyUrovenNahoru
                        // instead of being removed.
                        builder.setNegativeButton(context.getResources().getString(R.string.cancel_dialog_osnova_editor), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.movePodBodyUrovenNahoru(pozice);
                                ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.removeBodOsnovy(pozice);
                                souborInterface.UlozitSoubor();
                                onBackPressed();
                            }
                        });
                        // Closing the dialog any other way leaves the outline and the file
                        // unchanged and keeps the screen open.
                        builder.show();
                    } else {
                        ((applicationStoryCreator) context.getApplicationContext()).AktivniKniha.removeBodOsnovy(pozice);
                        souborInterface.UlozitSoubor();
                        onBackPressed();
                    }
                } else {
                    // An unsaved new entry has nothing to remove, so the button just leaves.
                    onBackPressed();
                }
            }
        });

        // Runs after the listeners are set; the save listener reads bodOsnovy at click time and so
        // uses the object assigned here.
        if (pozice >= 0) {
            // Only existing entries get the editor title, shown on the toolbar that was set as the
            // action bar above.
            setTitle(getResources().getString(R.string.title_osnova_editor));
            bodOsnovy = ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.getBodOsnovy(pozice);
            TextBoduOsnovy.setText(bodOsnovy.getText());
            custom_Delete.setFabText(getResources().getString(R.string.vymazat));
        } else {
            NadrazenyBod= ((applicationStoryCreator)context.getApplicationContext()).NadrazenyBod;
            Uroven = ((applicationStoryCreator)context.getApplicationContext()).UrovenBodu;
            bodOsnovy = new BodOsnovy();
        }
    }
}
