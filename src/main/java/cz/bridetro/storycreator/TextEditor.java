/*
 * Declares a package-visible toolbar field and an empty constructor.
 */
package cz.bridetro.storycreator;

import android.widget.Toolbar;

public class TextEditor {

    Toolbar toolbar;

    public TextEditor() {


    }

}
