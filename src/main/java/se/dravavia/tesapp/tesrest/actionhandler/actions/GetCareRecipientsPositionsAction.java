/*
 * Builds the request for care recipients' latest positions by handing the given auth token to the
 * service and returning its observable.
 */
package se.dravavia.tesapp.tesrest.actionhandler.actions;

import io.reactivex.Observable;

import java.util.List;

import se.dravavia.tesapp.tesrest.model.generaldata.CareRecipientPositionDto;
import se.dravavia.tesapp.tesrest.tes.TesService;

/**
 * Action that can be used to get clients latest positions
 */
public class GetCareRecipientsPositionsAction extends Dm80Action<List<CareRecipientPositionDto>> {

    @Override
    public Observable<List<CareRecipientPositionDto>> createObservable(String tesAuth, TesService tesService) {
        // The service's observable is returned unchanged, with no mapping or filtering, so
        // subscribers get the list exactly as the service emits it, including an empty one.
        return tesService.getCareRecipientsPositions(tesAuth);
    }
}
