/*
 * Lists the Kategorie objects of the active book in linearLayout, one row each, with a bold name
 * above the description. Tapping a row stores its index in AktivniKategorie on the application
 * object and opens EditorKategorieActivity. The new button stores -1 instead, and the editor reads
 * that value back. newInstance fills the list from the book; onResume re-reads it and rebuilds all
 * rows, so edits show when the fragment becomes visible again.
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

public class FragmentKategorie extends Fragment {
    private LinearLayout linearLayout;
    Context context;
    /**
     * The list being displayed. newInstance replaces it, and onResume replaces it again from the
     * book each time the fragment resumes.
     */
    private ArrayList<Kategorie> listKategorie = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_kategorie, container, false);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.linearFragmentFrakce);

        // onResume follows this on first display, clears these rows and builds them again from a
        // fresh read of the book.
        NacistData();

        FloatingActionButton float_Nova_Frakce = (FloatingActionButton) rootView.findViewById(R.id.float_Nova_Frakce);
        float_Nova_Frakce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((applicationStoryCreator)context.getApplicationContext()).AktivniKategorie = -1;
                Intent intent = new Intent(context, EditorKategorieActivity.class);
                startActivity(intent);
            }
        });

        return rootView;
    }

    /**
     * The context goes into the new fragment. onCreateView replaces it with the hosting activity.
     */
    public static FragmentKategorie newInstance(Context mContext) {

        FragmentKategorie myFragment = new FragmentKategorie();

       myFragment.listKategorie = ((applicationStoryCreator)mContext.getApplicationContext()).AktivniKniha.getListKategorie();
        myFragment.context = mContext;

        return  myFragment;
    }



    /**
     * Appends one row per element to linearLayout without clearing it first, so callers that
     * rebuild must call removeAllViews beforehand, as onResume does.
     */
    void  NacistData(){
        for (final Kategorie value : listKategorie) {
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout line = new LinearLayout(context);
            line.setLayoutParams(lparams);


            // Kategorie does not override equals, so indexOf matches by identity and gives this
            // element's own position. The click listener captures that index, for example 0 for
            // the first row.
            final int i = listKategorie.indexOf(value);
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((applicationStoryCreator)context.getApplicationContext()).AktivniKategorie = i;
                    Intent intent = new Intent(context, EditorKategorieActivity.class);
                    startActivity(intent);
                }
            });

            line.setOrientation(LinearLayout.VERTICAL);
            TextView jmeno = new TextView(context);
            jmeno.setText(value.getJmeno());
            jmeno.setTypeface(Typeface.DEFAULT_BOLD);
            jmeno.setTextColor(getResources().getColor(R.color.colorBlack));
            line.addView(jmeno);
            TextView popis = new TextView(context);
            popis.setText(value.getPopis());
            popis.setTextColor(getResources().getColor(R.color.colorBlack));
            line.addView(popis);


            linearLayout.addView(line);

        }
    }


    @Override
    public void onResume() {
        super.onResume();

        listKategorie = ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.getListKategorie();

        // Clearing first keeps a resume from adding a second copy of every row.
        linearLayout.removeAllViews();
        NacistData();
    }
}
