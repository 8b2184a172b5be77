package se.dravavia.tesapp.views.models;

import java.util.List;

import se.dravavia.tesapp.data.models.Service;

/**
 * A titled group of services the user can pick as the actions of an alarm.
 */
public class ServiceList {
    private final String mTitle;
    private final List<Service> mServices;

    public ServiceList(String title, List<Service> services) {
        mTitle = title;
        mServices = services;
    }

    public String getTitle() {
        return mTitle;
    }

    public List<Service> getServices() {
        return mServices;
    }
}
