/*
 * Dagger component that builds the tesrest graph from RestModule and exposes its single scoped
 * ServerHandler and the ConnectivityManager passed in.
 */
package se.dravavia.tesapp.tesrest;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.Component;

@ApplicationScope
@Component(modules = RestModule.class)
public interface RestComponent {

    ServerHandler getServerHandler();

    ConnectivityManager connectivityManager();

    final class Initializer {

        private Initializer() {
        }

        /**
         * Each call builds a new component, and so a new ServerHandler.
         */
        public static RestComponent init(ConnectivityManager connectivityManager, String userAgent, Context context) {
            return DaggerRestComponent.builder()
                    .restModule(new RestModule(connectivityManager, userAgent, context))
                    .build();
        }
    }
}
