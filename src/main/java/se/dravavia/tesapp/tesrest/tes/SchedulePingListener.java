package se.dravavia.tesapp.tesrest.tes;

import java.util.List;

import se.dravavia.tesapp.tesrest.model.generaldata.AlarmDto;

public interface SchedulePingListener {
    void gotResponse(List<AlarmDto> alarms, String dm80Uuid);
}
