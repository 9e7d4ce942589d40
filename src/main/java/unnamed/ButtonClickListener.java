/*
 * Passes every click on the attached view to the presenter's handleClick, whichever view was
 * clicked.
 */
package unnamed;

import android.view.View;

public class ButtonClickListener implements View.OnClickListener {

    public final DialogListener presenter;

    public ButtonClickListener(DialogListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.handleClick();
    }
}
