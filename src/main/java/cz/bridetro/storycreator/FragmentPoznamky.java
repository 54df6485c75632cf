/*
 * Lists the Poznamka objects of the active book in linearLayout, one row each, with a bold name
 * above the description. Tapping a row stores its index in AktivniPoznamka on the application
 * object and opens EditorPoznamkyActivity, which reads that index to load the item. The new button
 * stores -1, so the editor starts empty. newInstance fills the list from the book, and onResume
 * re-reads it and rebuilds every row after the editor saves or deletes.
 */
package cz.bridetro.storycreator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class FragmentPoznamky extends Fragment {

    private LinearLayout linearLayout;
    Context context;
    /**
     * The list being displayed. newInstance sets it, and onResume replaces it from the book on
     * each resume.
     */
    private ArrayList<Poznamka> Poznamky = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_poznamky, container, false);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.linearFragmentPoznamky);


        // On first display onResume follows and builds these rows again after removeAllViews.
        Nacist();


        FloatingActionButton float_Nova_Poznamka = (FloatingActionButton) rootView.findViewById(R.id.float_Nova_Poznamka);
        float_Nova_Poznamka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((applicationStoryCreator)context.getApplicationContext()).AktivniPoznamka = -1;
                Intent intent = new Intent(context, EditorPoznamkyActivity.class);
                startActivity(intent);
            }
        });

        return rootView;
    }

    public static FragmentPoznamky newInstance(Context mContext) {

        FragmentPoznamky myFragment = new FragmentPoznamky();

        myFragment.Poznamky = ((applicationStoryCreator)mContext.getApplicationContext()).AktivniKniha.getPoznamky();
        myFragment.context = mContext;

        return  myFragment;
    }

    void  Nacist(){
        for (final Poznamka value : Poznamky) {
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout line = new LinearLayout(context);
            line.setLayoutParams(lparams);


            // The index is the position of the first element equal to value. The editor later uses
            // it with getPoznamka, setPoznamka and removePoznamka on the book.
            final int i = Poznamky.indexOf(value);
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((applicationStoryCreator)context.getApplicationContext()).AktivniPoznamka = i;
                    Intent intent = new Intent(view.getContext(), EditorPoznamkyActivity.class);
                    startActivity(intent);
                }
            });

            line.setOrientation(LinearLayout.VERTICAL);
            TextView titulek = new TextView(context);
            titulek.setText(value.getJmeno());
            titulek.setTypeface(Typeface.DEFAULT_BOLD);
            titulek.setTextColor(getResources().getColor(R.color.colorBlack));
            line.addView(titulek);
            TextView obsah = new TextView(context);
            obsah.setText(value.getPopis());
            obsah.setTextColor(getResources().getColor(R.color.colorBlack));
            line.addView(obsah);

            linearLayout.addView(line);

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Poznamky = ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.getPoznamky();

        // Rows are cleared before rebuilding, so a saved or deleted item shows exactly once.
        linearLayout.removeAllViews();
        Nacist();
    }
}
