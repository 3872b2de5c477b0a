// Part of the stand-in REST backend (see ApiServer): the smart-home area, the sub-controls (the
// buttons of a control, device/subControl/*) and the permission check of a shared user's button
// (device/device/checkThePermissions), the remote types a hub can learn (device/rcType/*) and the
// gate brands and models (device/door/*).
package server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SmartHomeApi {

    /** A button of a control, in the shape of the app's UserForControlResponse (a control's "scs"). */
    public static class SubControl {
        public long id;
        public long pid;
        public String controlName;
        public int controlNum;
        public Map<String, Object> icon;
        public int state;
    }

    /** A remote type (DeviceFunResponse.ItemsBean): its id is the rcId of the controls made from it. */
    public static class RcType {
        public int id;
        public String name;
        public String enName;

        RcType(int id, String name, String enName) {
            this.id = id;
            this.name = name;
            this.enName = enName;
        }
    }

    /** A gate brand of a mode/type (bM/bT), or a model of a brand (GateBrandResponse.ItemsBean). */
    public static class Gate {
        public int id;
        public String name;
        public int num;
        public String version;
        public String note;
        transient int bM;
        transient int bT;
        transient int brandId;
    }

    private final ApiServer server;
    private long nextId = 9001;
    /** The IoT remote types (device/rcType/list) and the smart-home hub's (device/rcType/listForSH). */
    public final List<RcType> rcTypes = new ArrayList<>();
    public final List<RcType> shRcTypes = new ArrayList<>();
    /** The remote type of each control, by control id (a control list answer's "rcId"). */
    public final Map<Long, Integer> rcIds = new LinkedHashMap<>();
    public final List<Gate> gateBrands = new ArrayList<>();
    public final List<Gate> gateModels = new ArrayList<>();
    /** The buttons by the id of the control they belong to. */
    public final Map<Long, List<SubControl>> subControls = new LinkedHashMap<>();
    /** "userId/deviceId/num" of the buttons an owner let a shared user press. */
    public final Set<String> grants = new HashSet<>();

    SmartHomeApi(ApiServer server) {
        this.server = server;
        server.route("device/subControl/addSubControl", this::add);
        server.route("device/subControl/edictSubControl", this::edit);
        server.route("device/subControl/deleteSubControl", this::delete);
        server.route("device/device/checkThePermissions", this::checkPermission);
        server.route("device/rcType/list", r -> rcTypePage(r, rcTypes));
        server.route("device/rcType/listForSH", r -> rcTypePage(r, shRcTypes));
        server.route("device/door/brand/list", this::gateBrandList);
        server.route("device/door/model/list", this::gateModelList);
        String[][] iot = {{"1", "Air conditioner"}, {"2", "TV"}, {"3", "Duct fan"}, {"5", "Light"}, {"7", "Curtain"}, {"8", "Drying rack"}, {"10", "Smart light"}};
        for (String[] t : iot) {
            rcTypes.add(new RcType(Integer.parseInt(t[0]), t[1], t[1]));
        }
        String[][] sh = {{"52", "Air conditioner"}, {"53", "TV"}, {"54", "Set-top box"}, {"55", "Fan"}, {"56", "Light"},
                {"57", "Curtain"}, {"58", "Drying rack"}, {"61", "Common remote"}, {"51", "Garage door"}, {"59", "Lamp"}, {"60", "Fan light"}, {"10", "Smart light"}};
        for (String[] t : sh) {
            shRcTypes.add(new RcType(Integer.parseInt(t[0]), t[1], t[1]));
        }
    }

    /** A gate brand of that mode and type (the brand list's bM and bT), with its version and note. */
    public synchronized Gate addGateBrand(int id, String name, int bM, int bT, String version, String note) {
        Gate brand = new Gate();
        brand.id = id;
        brand.name = name;
        brand.version = version;
        brand.note = note;
        brand.bM = bM;
        brand.bT = bT;
        gateBrands.add(brand);
        return brand;
    }

    /** A model of a gate brand; its num is the code the remote sends. */
    public synchronized Gate addGateModel(int brandId, int id, String name, int num, String version, String note) {
        Gate model = new Gate();
        model.id = id;
        model.version = version;
        model.note = note;
        model.brandId = brandId;
        model.name = name;
        model.num = num;
        gateModels.add(model);
        return model;
    }

    /** One page ({items, totalPage}) of a list, pages counted from 1. */
    private static Object page(ApiServer.Request r, List<?> all) {
        int size = Math.max(1, r.getInt("pageSize", 10));
        int current = Math.max(1, r.getInt("currentPage", 1));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("items", new ArrayList<>(all.subList(Math.min(all.size(), (current - 1) * size), Math.min(all.size(), current * size))));
        page.put("totalPage", (all.size() + size - 1) / size);
        return ApiServer.ok(page);
    }

    private synchronized Object rcTypePage(ApiServer.Request r, List<RcType> types) {
        if (server.users.userFor(r) == null) {
            return signIn();
        }
        return page(r, types);
    }

    private synchronized Object gateBrandList(ApiServer.Request r) {
        if (server.users.userFor(r) == null) {
            return signIn();
        }
        List<Gate> found = new ArrayList<>();
        for (Gate brand : gateBrands) {
            if (brand.bM == r.getInt("bM", -1) && (r.get("bT").isEmpty() || brand.bT == r.getInt("bT", -1))) {
                found.add(brand);
            }
        }
        return page(r, found);
    }

    private synchronized Object gateModelList(ApiServer.Request r) {
        if (server.users.userFor(r) == null) {
            return signIn();
        }
        List<Gate> found = new ArrayList<>();
        for (Gate model : gateModels) {
            if (model.brandId == r.getInt("brandId", -1)) {
                found.add(model);
            }
        }
        return page(r, found);
    }

    /** The remote type of that id ({name}), or null for a control made from none. */
    public synchronized RcType rcType(int id) {
        List<RcType> all = new ArrayList<>(rcTypes);
        all.addAll(shRcTypes);
        for (RcType type : all) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }

    /** The buttons of that control (what a control list answer carries as its "scs"). */
    public synchronized List<SubControl> of(long controlId) {
        return subControls.computeIfAbsent(controlId, id -> new ArrayList<>());
    }

    /** A new button takes the next free number on its control. */
    private synchronized Object add(ApiServer.Request r) {
        if (server.users.userFor(r) == null) {
            return signIn();
        }
        String name = r.get("subControlName").trim();
        long controlId = r.getInt("controlId", -1);
        if (name.isEmpty() || controlId < 0) {
            return ApiServer.ok(false);
        }
        addButton(controlId, name);
        return ApiServer.ok(true);
    }

    /** A button on that control, numbered after its highest. */
    public synchronized SubControl addButton(long controlId, String name) {
        List<SubControl> buttons = of(controlId);
        SubControl button = new SubControl();
        button.id = nextId++;
        button.pid = controlId;
        button.controlName = name;
        for (SubControl other : buttons) {
            button.controlNum = Math.max(button.controlNum, other.controlNum);
        }
        button.controlNum++;
        buttons.add(button);
        return button;
    }

    private synchronized Object edit(ApiServer.Request r) {
        if (server.users.userFor(r) == null) {
            return signIn();
        }
        SubControl button = find(r.getInt("subControlId", -1));
        String name = r.get("subControlName").trim();
        if (button == null || name.isEmpty()) {
            return ApiServer.ok(false);
        }
        button.controlName = name;
        long iconId = r.getInt("iconId", 0);
        if (iconId > 0) {
            button.icon = server.devices.icon((int) iconId);
        }
        return ApiServer.ok(true);
    }

    private synchronized Object delete(ApiServer.Request r) {
        if (server.users.userFor(r) == null) {
            return signIn();
        }
        SubControl button = find(r.getInt("subControlId", -1));
        return ApiServer.ok(button != null && of(button.pid).remove(button));
    }

    /** 1: the shared user may press that button of the device; 2: not granted. */
    private synchronized Object checkPermission(ApiServer.Request r) {
        UserApi.User user = server.users.userFor(r);
        if (user == null) {
            return signIn();
        }
        return ApiServer.ok(grants.contains(user.id + "/" + r.get("deviceId") + "/" + r.get("num")) ? 1 : 2);
    }

    private SubControl find(long id) {
        for (List<SubControl> buttons : subControls.values()) {
            for (SubControl button : buttons) {
                if (button.id == id) {
                    return button;
                }
            }
        }
        return null;
    }

    private static Object signIn() {
        return ApiServer.fail(UserApi.TOKEN_INVALID, "Please sign in again");
    }
}
