/*
 * Start screen listing saved books, with one button per entry of the application's SeznamKnih. It
 * asks for external-storage write permission if that is missing. It rebuilds the button list in
 * onCreate and again in every onResume, each time after SouborInterface.NactiSoubor refreshes the
 * entries. A tap opens the book in KnihaActivity, a long press opens a dialog to delete, export or
 * open it, and the floating button opens NovaKnihaActivity.
 */
package cz.bridetro.storycreator;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    Context context = this;

    SouborInterface souborInterface;

    LinearLayout linSeznam;

    /*******************************************************
     Hlavní Aktivita s listem knih

      ************************************************************/

    /***********************
     * Při vyvolání aktivity
     ***********************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if(ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED){
            // The request is asynchronous and the screen continues without waiting; export checks
            // the permission again before it runs.
            vyzadat();
        }
        souborInterface = new SouborInterface(context);

        linSeznam = (LinearLayout) this.findViewById(R.id.linear_Seznam_knih);

        FloatingActionButton novakniha = (FloatingActionButton) findViewById(R.id.float_Nova_Kniha);
        novakniha.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,NovaKnihaActivity.class);
                        startActivity(intent);
                    }
                });

        NacistSeznam();
    }


    /*********************************************
     * Při návratu na hlavní aktivitu
     *  - načítá list knih
     ***********************************************/
    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, so the old buttons are cleared first to avoid
        // listing each book twice.
        linSeznam.removeAllViews();
        NacistSeznam();

    }

    /***************************
     * Metoda pro načtení
     * tlačítek listu knih
     ****************************/


    void NacistSeznam(){

        // Refreshes SeznamKnih before it is read below.
        souborInterface.NactiSoubor();

        ArrayList<SouborKnihy> kniha = ((applicationStoryCreator) context.getApplicationContext()).SeznamKnih;
        // An empty list just leaves the layout empty.
        if(kniha.size()>0){

            for (final SouborKnihy a:kniha) {
                Button tlacitko = new Button(context);
                // The button text is the book's display name and the tag is its file name; the
                // listeners read both back from the view.
                tlacitko.setText(a.Kniha);
                tlacitko.setTag(a.Soubor);

                tlacitko.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Loads by file name, then starts KnihaActivity without the "Soubor"
                        // extra, relying on this load instead.
                        souborInterface.getKniha(v.getTag().toString());

                        Intent intent = new Intent(context, KnihaActivity.class);
                        startActivity(intent);
                    }
                });

                tlacitko.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        // Copied into finals so the dialog callbacks, which run later, can use
                        // them.
                        final String cesta = v.getTag().toString();
                        final String nazev = ((Button)v).getText().toString();

                        new AlertDialog.Builder(context)
                                .setTitle(getResources().getString(R.string.title_dialog_main_activity))
                                .setMessage(getResources().getString(R.string.message_dialog_main_activity,nazev))
                                .setPositiveButton(getResources().getString(R.string.ok_dialog_main_activity), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Deletion is keyed by the displayed name, not the file
                                        // tag. The list is then cleared and rebuilt so the button
                                        // disappears.
                                        souborInterface.removeKniha(nazev);
                                        linSeznam.removeAllViews();
                                        NacistSeznam();
                                    }
                                })
                                .setNeutralButton(getResources().getString(R.string.neutral_dialog_main_activity), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if(ContextCompat.checkSelfPermission(getApplicationContext(),
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                == PackageManager.PERMISSION_GRANTED){
                                            // The returned path is shown to the user in the next
                                            // dialog; null means the error was already shown.
                                            String cestaExport = souborInterface.exportKniha(cesta);
                                            if (cestaExport != null) {
                                                new AlertDialog.Builder(context)
                                                        .setTitle(getResources().getString(R.string.title_dialog2_main_activity))
                                                        .setMessage(getResources().getString(R.string.message_dialog2_main_activity,nazev,cestaExport))
                                                        .setPositiveButton(getResources().getString(R.string.ok_dialog2_main_activity), null)
                                                        .show();
                                            }
                                        }else{
                                            // Without permission, this explains why and asks again
                                            // when confirmed; the export is not retried on its
                                            // own.
                                            new AlertDialog.Builder(context)
                                                    .setTitle(getResources().getString(R.string.title_dialog_permision))
                                                    .setMessage(getResources().getString(R.string.message_dialog_permision))
                                                    .setPositiveButton(getResources().getString(R.string.ok_dialog2_main_activity), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            vyzadat();
                                                        }
                                                    })
                                                    .show();
                                        }


                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.cancel_dialog_main_activity), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // This choice opens the book by passing the file name as
                                        // the "Soubor" extra, so KnihaActivity loads it itself.
                                        Intent intent = new Intent(context, KnihaActivity.class);
                                        intent.putExtra("Soubor",cesta);
                                        startActivity(intent);
                                    }
                                })
                                .show();
                        // Returning true consumes the long press, so the click listener does not
                        // also open the book.
                        return true;
                    }
                });
                linSeznam.addView(tlacitko);
            }
        }

    }

    /**
     * Uses request code 0; the same request is made at start and from the export dialog.
     */
    void vyzadat(){
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},0);
    }

}
