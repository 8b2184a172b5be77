/*
 * Shows a care recipient's locks to an installer and marks the locks that the scan has seen as in
 * range. Once the view exists, the fragment passes the person id from its arguments to the
 * presenter. The presenter then pushes the full lock list and, as scans report devices, the
 * in-range subset, and each push rebuilds the rows. Row taps and the settings button go back to
 * the presenter, which either opens lock settings or reports that the lock is out of range.
 */
package se.dravavia.tesapp.fragments.lock.install;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.di.fragment.FragmentComponent;
import se.dravavia.tesapp.fragments.base.PersonFragment;
import se.dravavia.tesapp.mvp.presenters.LockListPresenter;
import se.dravavia.tesapp.mvp.views.LockListView;

/**
 * A care recipient's locks, for installers: the locks in range open their settings.
 */
public class LockInstallerFragment extends PersonFragment<LockListPresenter, LockListView> implements LockListView {
    /**
     * Bundle key under which newInstance stores the person id that onViewCreated reads back.
     */
    private static final String ARG_PERSON_ID = "person_id";

    private TextView mName;
    private TextView mStatus;
    private View mSettingsButton;
    private ArrayAdapter<String> mAdapter;
    /**
     * Both lists start empty so refresh works before the presenter has sent anything. The order of
     * mLocks matches the adapter rows, and the row click depends on that.
     */
    private List<LockInfo> mLocks = new ArrayList<>();
    private List<LockInfo> mInRange = new ArrayList<>();

    public static LockInstallerFragment newInstance(String personId) {
        LockInstallerFragment f = new LockInstallerFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_PERSON_ID, personId);
        f.setArguments(arguments);
        return f;
    }

    @Override
    protected int layoutToInflate() {
        return R.layout.fragment_lock_installer;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        mName = contentView.findViewById(R.id.lock_installer_name);
        mStatus = contentView.findViewById(R.id.lock_installer_status);
        mSettingsButton = contentView.findViewById(R.id.lock_installer_settings);
        mSettingsButton.setOnClickListener(v -> mPresenter.onSettingsClick());
        ListView list = contentView.findViewById(R.id.lock_installer_list);
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        // Rows are added in mLocks order, so the clicked position indexes straight into mLocks.
        list.setOnItemClickListener((parent, row, position, id) -> mPresenter.onLockClick(mLocks.get(position)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the id stored by newInstance. If no person matches, the presenter calls leaveView
        // at once.
        mPresenter.init(getArguments().getString(ARG_PERSON_ID));
    }

    @Override
    protected void inject(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    public String viewName() {
        return "Lock Installer";
    }

    @Override
    protected void showPersonName(String name) {
        mName.setText(name);
    }

    @Override
    public void showLocks(List<LockInfo> locks) {
        mLocks = locks;
        refresh();
    }

    @Override
    public void updateLocksInRange(List<LockInfo> locks) {
        mInRange = locks;
        refresh();
    }

    /**
     * Rebuilds every row from scratch. A lock is labelled by its location, or by its device
     * address when it has no location, and wrapped in the in-range string when mInRange contains
     * an equal LockInfo.
     */
    private void refresh() {
        mAdapter.clear();
        for (LockInfo lock : mLocks) {
            String name = lock.getLocation() != null ? lock.getLocation() : lock.getDeviceAddress();
            mAdapter.add(mInRange.contains(lock) ? getString(R.string.lock_in_range, name) : name);
        }
    }

    @Override
    public void showSettingsButton() {
        mSettingsButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLockNotInRange() {
        mStatus.setText(R.string.lock_not_in_range);
    }

    @Override
    public void leaveView() {
        getActivity().onBackPressed();
    }

    @Override
    public void error(int selectKey) {
        mStatus.setText(selectKey);
    }
}
