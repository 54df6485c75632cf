/*
 * Shows an outline as a vertical list. A heading row tagged -1 comes first, then one row per
 * BodOsnovy, indented by its level and tagged with its list index. onClick handles selection: it
 * highlights the tapped row, remembers it in VybrannyBod, and shows the Edit button only for a
 * point rather than the heading. The new button passes parent and level for the next point through
 * NadrazenyBod and UrovenBodu on the application object, with AktivniOsnova set to -1. Edit passes
 * the selected index through AktivniOsnova. onResume reloads the outline, drops the selection and
 * hides Edit.
 */
package cz.bridetro.storycreator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.robertlevonyan.views.customfloatingactionbutton.CustomFloatingActionButton;
import com.robertlevonyan.views.customfloatingactionbutton.OnFabClickListener;

import java.util.ArrayList;

public class FragmentOsnovy extends Fragment implements View.OnClickListener{
    private LinearLayout linearLayout;
    CustomFloatingActionButton Novy;
    CustomFloatingActionButton Edit;

    Context context;
    private ArrayList<BodOsnovy> Osnova = new ArrayList<>();
    /**
     * The currently highlighted row. Its tag is the index used by both buttons; it is null until a
     * row is tapped and reset on every resume.
     */
    View VybrannyBod = null;

    public FragmentOsnovy() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_osnova, container, false);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.linearFragmentOsnova);
        Nacist();


        Novy = (CustomFloatingActionButton) rootView.findViewById(R.id.custom_Fragment_Osnova_Novy);
        Novy.setOnFabClickListener(new OnFabClickListener() {
            @Override
            public void onFabClick(View v) {
                ((applicationStoryCreator)context.getApplicationContext()).AktivniOsnova = -1;
                Intent intent = new Intent(v.getContext(), EditorOsnovyActivity.class);
                if(VybrannyBod != null){
                    // The tag was set as an Integer in Nacist, so the cast unboxes it to the list
                    // index or -1.
                    int index = (int)VybrannyBod.getTag();
                    // With the heading selected, the new point has no parent and goes on level 1,
                    // the same as when nothing is selected.
                    if(index == -1){
                        ((applicationStoryCreator)context.getApplicationContext()).NadrazenyBod = -1;
                        ((applicationStoryCreator)context.getApplicationContext()).UrovenBodu = 1;
                    }else{
                        // The new point becomes a child of the selected one. For example, a
                        // selected point at index 4 with level 2 gives NadrazenyBod 4 and
                        // UrovenBodu 3.
                        BodOsnovy Rodic = Osnova.get(index);
                        ((applicationStoryCreator)context.getApplicationContext()).NadrazenyBod = index;
                        ((applicationStoryCreator)context.getApplicationContext()).UrovenBodu = Rodic.getUroven()+1;
                    }
                }
                else {
                    ((applicationStoryCreator)context.getApplicationContext()).NadrazenyBod = -1;
                    ((applicationStoryCreator)context.getApplicationContext()).UrovenBodu = 1;
                }
                startActivity(intent);
            }
        });

        Edit = (CustomFloatingActionButton) rootView.findViewById(R.id.custom_Fragment_Osnova_Edit);
        Edit.setOnFabClickListener(new OnFabClickListener() {
            @Override
            public void onFabClick(View v) {
                // onResume hides Edit and onClick shows it only for a row whose tag is not -1, so
                // this is the index of a real point.
                int index = (int) VybrannyBod.getTag();
                ((applicationStoryCreator)context.getApplicationContext()).AktivniOsnova = index;
                Intent intent = new Intent(v.getContext(), EditorOsnovyActivity.class);
                startActivity(intent);
            }
        });
        return rootView;
    }

    public static FragmentOsnovy newInstance(Context mContext) {
        FragmentOsnovy myFragment = new FragmentOsnovy();

        myFragment.Osnova = ((applicationStoryCreator)mContext.getApplicationContext()).AktivniKniha.getOsnova();
        myFragment.context = mContext;

        return  myFragment;
    }

    @Override
    public void onClick(View view) {
        // Tag -1 marks the outline heading, which cannot be edited
        if(((int)view.getTag())==-1){
            Edit.setVisibility(View.GONE);
        }else{
            Edit.setVisibility(View.VISIBLE);
        }
        // The earlier highlight is cleared first so that only one row appears selected.
        if(VybrannyBod != null){
            VybrannyBod.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
        }
        view.setBackgroundColor(getResources().getColor(R.color.colorActiv));
        VybrannyBod = view;
    }

    void  Nacist(){
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(context);
        textView.setText(R.string.osnova);
        textView.setTextSize(20);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(getResources().getColor(R.color.colorBlack));
        // -1 lies outside every list index, so it marks the heading for both onClick and the new
        // button.
        textView.setTag(-1);
        textView.setOnClickListener(this);
        textView.setLayoutParams(lparams);
        linearLayout.addView(textView);

        // A null outline from the book still shows the heading, with no points under it.
        if(Osnova != null) {
            for (final BodOsnovy value : this.Osnova) {
                LinearLayout.LayoutParams lparamsBod = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The left margin grows by 60 pixels per level. For example, level 1 starts at 60
                // and level 3 at 180, which draws the outline's nesting.
                lparamsBod.setMargins((value.getUroven()) * 60, 8, 8, 8);
                TextView bod = new TextView(context);
                bod.setText(value.getText());
                bod.setTextSize(20);
                bod.setTypeface(Typeface.DEFAULT_BOLD);
                bod.setTextColor(getResources().getColor(R.color.colorBlack));
                // The tag is the position of the first element equal to value, and both buttons
                // later use it as the list index.
                bod.setTag(this.Osnova.indexOf(value));
                bod.setOnClickListener(this);
                bod.setLayoutParams(lparamsBod);
                linearLayout.addView(bod);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        this.Osnova = ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.getOsnova();
        linearLayout.removeAllViews();
        // The old row views were just removed, so the selection is dropped rather than left
        // pointing at a detached view.
        VybrannyBod = null;
        Edit.setVisibility(View.GONE);
        Nacist();
    }
}
