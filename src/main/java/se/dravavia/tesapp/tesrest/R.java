package se.dravavia.tesapp.tesrest;

public final class R {
    private R() {
        // no instances
    }
}
