package se.dravavia.tesapp.domain;

/**
 * Features of the TES server, as named in the login reply's feature list.
 */
public enum TesFeature {
    NotesModule,
    VisitApproval
}
