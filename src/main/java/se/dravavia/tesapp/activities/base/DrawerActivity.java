/*
 * Base for screens with the module drawer. onCreate inflates the drawer layout, wires the
 * DrawerMenu to this activity and locks the drawer closed when the intent asks. A menu choice
 * closes the drawer and then navigates, starts AlarmActivity, swaps in a fragment or logs out.
 * Logout asks first through UnsentActivitiesDialog when unsent activities remain.
 */
package se.dravavia.tesapp.activities.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;

import androidx.drawerlayout.widget.DrawerLayout;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.activities.AlarmActivity;
import se.dravavia.tesapp.activities.LoginActivity;
import se.dravavia.tesapp.fragments.UnsentActivitiesDialog;
import se.dravavia.tesapp.fragments.colleauges.ColleaguesListFragment;
import se.dravavia.tesapp.fragments.tablet.CareRecipientsPositionsListFragment;
import se.dravavia.tesapp.views.drawer.DrawerMenu;

/**
 * A screen with the module menu in a navigation drawer. The extra "disable_drawer" locks the
 * drawer closed (screens opened on top of the main screen).
 */
public abstract class DrawerActivity extends ToolbarActivity implements DrawerMenu.OnMenuItemSelected {

    public static final String DISABLE_DRAWER = "disable_drawer";

    private DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityComponent.inject(this);
        // The layout is set here, so subclasses must call super.onCreate before touching views or
        // setting fragments.
        setContentView(R.layout.activity_drawer);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        DrawerMenu menu = findViewById(R.id.drawer_menu);
        menu.setOnMenuItemSelected(this);
        // When locked closed, the drawer cannot be swiped open, and the home button check below
        // also refuses to open it.
        if (getIntent().getBooleanExtra(DISABLE_DRAWER, false)) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * On the screen's first page the home button opens the menu; deeper it goes back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // All three must hold: the home button, an empty back stack and an unlocked drawer.
        // Otherwise the press goes to the superclass.
        if (item.getItemId() == android.R.id.home && getFragmentManager().getBackStackEntryCount() == 0
                && mDrawerLayout.getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_UNLOCKED) {
            mDrawerLayout.openDrawer(Gravity.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMenuItemSelected(DrawerMenu.Item item) {
        // Closed first, so the drawer is not left open over the next screen or fragment.
        mDrawerLayout.closeDrawer(Gravity.START);
        switch (item) {
            case TIMELINE:
                mNavigator.navigateToMainActivity();
                break;
            case ALARMS:
                // Started without extras, so AlarmActivity shows the alarm list.
                startActivity(new Intent(this, AlarmActivity.class));
                break;
            case POSITIONS:
                showFragment(new CareRecipientsPositionsListFragment());
                break;
            case COLLEAGUES:
                showFragment(new ColleaguesListFragment());
                break;
            case MESSAGES:
                mNavigator.navigateToMessages();
                break;
            case LSS:
                mNavigator.navigateToLssActivity();
                break;
            case COMPLETED_VISITS:
                mNavigator.navigateToCompleteVisits();
                break;
            case LOGOUT:
                // The dialog's confirm action runs the same logout(), so both paths end the same
                // way.
                UnsentActivitiesDialog dialog = new UnsentActivitiesDialog(this, v -> logout());
                if (dialog.hasUnsentActivities()) {
                    dialog.show();
                } else {
                    logout();
                }
                break;
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TASK clears every activity of the task, this one included, before
     * LoginActivity opens.
     */
    private void logout() {
        mComponent.loginManager().logout();
        startActivity(new Intent(this, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
