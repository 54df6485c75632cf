/*
 * Creates a book from the name typed into one field. The floating button rejects an empty name
 * with a toast. Otherwise it builds a Kniha and compares its derived file name with every entry in
 * the application's SeznamKnih. With no match it registers the entry, creates the file and leaves
 * the screen; with a match it shows a dialog and keeps the screen open.
 */
package cz.bridetro.storycreator;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class NovaKnihaActivity extends AppCompatActivity {

    Context context = this;

    SouborInterface souborInterface;

    /************************************************************
     Aktivita na vytvoření nové knihy

     ************************************************************/

    /**************************
     * Při vyvolání aktivity
     **************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nova_kniha);

        final EditText poleKniha = (EditText)findViewById(R.id.poleNazevNoveKnihy);

        souborInterface = new SouborInterface(context);

        final FloatingActionButton floatVytvoritKnihu = (FloatingActionButton)findViewById(R.id.floatVytvoritKnihu);
        floatVytvoritKnihu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String nazev = poleKniha.getText().toString();

                // Only an empty string is rejected; a name made of spaces passes and turns into
                // underscores in the file name.
                if (nazev.isEmpty()){
                    Toast.makeText(context, getResources().getString(R.string.toast_nova_kniha),Toast.LENGTH_SHORT).show();
                }else{

                    Kniha novaKniha = new Kniha(nazev);

                    boolean nalezen = false;
                    for (SouborKnihy a: ((applicationStoryCreator) context.getApplicationContext()).SeznamKnih){
                        // Duplicates are judged by file name, not title, so "Malý" is refused when
                        // "Maly" exists, since both give "Maly".
                        if (a.Soubor.equals(novaKniha.getSouborJmeno())){
                            nalezen = true;
                        }
                    }

                    if(nalezen == false){
                        SouborKnihy soubor = new SouborKnihy(novaKniha);
                        // The list entry and the file are both made from the same Kniha, so they
                        // share its file name.
                        souborInterface.addSouborKniha(soubor);
                        souborInterface.VytvorSoubor(novaKniha);
                        // Closes this screen; if the screen returned to is MainActivity, its
                        // onResume rebuilds the list.
                        onBackPressed();
                    }else{
                        new AlertDialog.Builder(context)
                                .setTitle(getResources().getString(R.string.title_dialog_nova_kniha_existuje))
                                .setMessage(getResources().getString(R.string.message_dialog_nova_kniha_existuje))
                                        .setPositiveButton(getResources().getString(R.string.ok_dialog2_main_activity), null)
                                        .show();
                    }
                }

            }
        });


    }
}
