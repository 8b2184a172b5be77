/*
 * Base for presenters whose view is a PersonView; it adds no methods.
 */
package se.dravavia.tesapp.mvp.presenters;

import se.dravavia.tesapp.mvp.views.PersonView;

public interface PersonPresenter<V extends PersonView> extends Presenter<V> {
}
