/*
 * Lists the Postava objects of the active book in linearLayout, one row each. A row shows the name
 * in bold, the name of its Kategorie in italics, and the description below. Tapping a row stores
 * its index in AktivniPostava on the application object and opens EditorPostavyActivity; the new
 * button stores -1 first. newInstance fills the list from the book, and onResume re-reads it and
 * rebuilds all rows so editor changes appear on return.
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

public class FragmentPostavy extends Fragment {

    private LinearLayout linearLayout;
    Context context;
    /**
     * The list being displayed. newInstance sets it, and onResume replaces it with a fresh read of
     * the book on every resume.
     */
    private ArrayList<Postava> Postavy = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_postavy, container, false);
        linearLayout = (LinearLayout) view.findViewById(R.id.linearFragmentPostavy);

        // onResume runs after this on first display and rebuilds the same rows after clearing
        // them.
        Nacist();

        FloatingActionButton float_Nova_Postava = (FloatingActionButton) view.findViewById(R.id.float_Nova_Postava);
        float_Nova_Postava.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((applicationStoryCreator)context.getApplicationContext()).AktivniPostava = -1;
                Intent intent = new Intent(context, EditorPostavyActivity.class);
                startActivity(intent);
            }
        });

        return view;
    }

    private void Nacist(){

        // A null list from the book is swapped for an empty one, so no rows are drawn instead of
        // the loop throwing.
        if(Postavy == null)
            Postavy = new ArrayList<>();

        for (final Postava value : Postavy) {
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout line = new LinearLayout(context);
            line.setLayoutParams(lparams);


            // The index found by indexOf is the position of the first element equal to value. The
            // listener captures it, so the editor opens at that position.
            final int i = Postavy.indexOf(value);
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((applicationStoryCreator)context.getApplicationContext()).AktivniPostava = i;
                    Intent intent = new Intent(context, EditorPostavyActivity.class);
                    startActivity(intent);
                }
            });

            line.setOrientation(LinearLayout.VERTICAL);
            TextView titulek = new TextView(context);
            titulek.setText(value.getJmeno());
            titulek.setTypeface(Typeface.DEFAULT_BOLD);
            titulek.setTextColor(getResources().getColor(R.color.colorBlack));
            line.addView(titulek);
            TextView kategorie = new TextView(context);
            // A Postava without a Kategorie gets an empty italic line, which keeps every row at
            // the same three lines.
            if(value.getKategorie() != null)
                kategorie.setText(value.getKategorie().getJmeno());
            kategorie.setTextColor(getResources().getColor(R.color.colorBlack));
            // Passing the current typeface keeps its family and only adds the italic style.
            kategorie.setTypeface(kategorie.getTypeface(), Typeface.ITALIC);
            line.addView(kategorie);
            TextView obsah = new TextView(context);
            obsah.setText(value.getPopis());
            obsah.setTextColor(getResources().getColor(R.color.colorBlack));
            line.addView(obsah);

            linearLayout.addView(line);

        }
    }

    /**
     * Stores the context in the new fragment. onCreateView replaces it with the hosting activity.
     */
    public static FragmentPostavy newInstance(Context mContext) {

        FragmentPostavy myFragment = new FragmentPostavy();

         myFragment.Postavy = ((applicationStoryCreator)mContext.getApplicationContext()).AktivniKniha.getPostavy();
        myFragment.context = mContext;

        return  myFragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        Postavy = ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.getPostavy();

        // Clearing first keeps each resume from appending a second copy of the rows.
        linearLayout.removeAllViews();
        Nacist();
    }
}
