package se.dravavia.tesapp.fragments.lock.install;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import se.dravavia.tesapp.R;
import se.dravavia.tesapp.TESApp;
import se.dravavia.tesapp.activities.base.BaseActivity;
import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.fragments.lock.settings.LockSettingsFragment;

/**
 * A care recipient's locks, for installers: pick one to set it up, or set up a new lock.
 */
public class LockInstallerFragment extends Fragment {
    private static final String ARG_PERSON_ID = "person_id";

    public static LockInstallerFragment newInstance(String personId) {
        LockInstallerFragment f = new LockInstallerFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_PERSON_ID, personId);
        f.setArguments(arguments);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lock_installer, container, false);
        String personId = getArguments().getString(ARG_PERSON_ID);
        List<String> names = new ArrayList<>();
        List<String> addresses = new ArrayList<>();
        try (Realm realm = TESApp.staticComponent().realmFactory().getSessionRealm()) {
            Person person = realm.where(Person.class).equalTo("ID", personId).findFirst();
            if (person != null && person.getLocks() != null) {
                for (LockInfo lock : person.getLocks()) {
                    addresses.add(lock.getDeviceAddress());
                    names.add(lock.getLocation() != null ? lock.getLocation() : lock.getDeviceAddress());
                }
            }
        }
        ListView list = view.findViewById(R.id.lock_installer_list);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, row, position, id) ->
                showSettings(addresses.get(position), names.get(position), personId));
        view.findViewById(R.id.lock_installer_new).setOnClickListener(v -> showSettings(null, null, personId));
        return view;
    }

    private void showSettings(String address, String description, String personId) {
        ((BaseActivity) getActivity()).showFragment(LockSettingsFragment.newInstance(address, description, personId));
    }
}
