/*
 * Inflates the welcome layout, passes start-button clicks to mContract through
 * onWelcomeStartClick, and shows the app version in the version text view.
 */
package se.dravavia.tesapp.fragments.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.fragments.base.BaseContract;
import se.dravavia.tesapp.fragments.base.BaseFragment;
import se.dravavia.tesapp.utils.Utility;

public class WelcomeSplashFragment extends BaseFragment<WelcomeSplashFragment.OnWelcomeClickListener> {

    /**
     * Contract type this fragment is bound to, so mContract is expected to handle the start click.
     */
    public interface OnWelcomeClickListener extends BaseContract {
        void onWelcomeStartClick();
    }

    @Override
    public String viewName() {
        return "Welcome Splash";
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);

        Button startButton = view.findViewById(R.id.button_start);
        // The lambda reads mContract when the button is clicked, not when the view is built.
        startButton.setOnClickListener(v -> mContract.onWelcomeStartClick());

        TextView version = view.findViewById(R.id.version);
        // A version string of "1.4" is shown as "v. 1.4".
        version.setText(String.format("v. %s", Utility.getApplicationVersion()));

        return view;
    }

}
