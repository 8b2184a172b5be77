package se.dravavia.tesapp.mvp.presenters;

/**
 * The relay left for a person, shown like a message: init takes the person's id.
 */
public interface RelayPlaybackPresenter extends MessagePresenter {
}
