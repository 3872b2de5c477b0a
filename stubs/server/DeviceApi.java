// Part of the stand-in REST backend (see ApiServer): the Device area's endpoints and data.
package server;

public class DeviceApi {
    private final ApiServer server;

    DeviceApi(ApiServer server) {
        this.server = server;
    }
}
