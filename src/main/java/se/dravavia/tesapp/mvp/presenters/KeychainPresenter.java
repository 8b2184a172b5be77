/*
 * Presenter contract for a keychain view: init takes the keychain id, and lock and unlock requests
 * each carry the KeyChainLock concerned.
 */
package se.dravavia.tesapp.mvp.presenters;

import se.dravavia.tesapp.mvp.views.KeychainView;
import se.dravavia.tesapp.views.models.KeyChainLock;

public interface KeychainPresenter extends Presenter<KeychainView> {
  void init(String keychainId);
  void onCancelledClick();
  void onSearchAgainClick();

  void onLockUnlock(KeyChainLock lock);
  void onLockLock(KeyChainLock lock);
}
