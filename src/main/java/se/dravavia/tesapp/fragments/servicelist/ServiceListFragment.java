/*
 * Shows the services as plain text rows and keeps the Service objects in mServices in the same
 * order, so a tapped position picks the service to add. The visit id goes from newInstance through
 * the arguments to the presenter's init. The presenter supplies the list through showServices and
 * reports an added service through showServiceAdded.
 */
package se.dravavia.tesapp.fragments.servicelist;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.data.models.Service;
import se.dravavia.tesapp.di.fragment.FragmentComponent;
import se.dravavia.tesapp.fragments.base.SessionFragment;
import se.dravavia.tesapp.mvp.presenters.ServiceListPresenter;
import se.dravavia.tesapp.mvp.views.ServiceListView;

/**
 * The services that can be added to a visit; tapping one adds it and goes back to the visit.
 */
public class ServiceListFragment extends SessionFragment<ServiceListPresenter, ServiceListView>
        implements ServiceListView {

    private static final String ARG_VISIT_ID = "visit_id";

    private ArrayAdapter<String> mAdapter;
    /**
     * Replaced, not copied, by showServices; row n shows the text of mServices.get(n).
     */
    private List<Service> mServices = new ArrayList<>();

    public static ServiceListFragment newInstance(String visitId) {
        ServiceListFragment fragment = new ServiceListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_VISIT_ID, visitId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void inject(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    protected int layoutToInflate() {
        return R.layout.fragment_service_list;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        ListView list = view.findViewById(R.id.list);
        list.setAdapter(mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1));
        // ListView swaps in the empty view by itself while the adapter has no rows.
        list.setEmptyView(view.findViewById(R.id.empty));
        list.setOnItemClickListener((parent, v, position, id) -> mPresenter.onServiceClick(mServices.get(position)));
    }

    @Override
    protected void initPresenter() {
        mPresenter.init(getArguments().getString(ARG_VISIT_ID));
    }

    @Override
    public void showServices(List<Service> services) {
        mServices = services;
        // The adapter is cleared before it is refilled so the rows stay aligned with the new list.
        // Two services give rows 0 and 1, in the list's own order.
        mAdapter.clear();
        for (Service service : services) {
            mAdapter.add(service.getText());
        }
    }

    @Override
    public void showServiceAdded() {
        success(R.string.service_added);
    }

    @Override
    public String viewName() {
        return "Service List";
    }
}
