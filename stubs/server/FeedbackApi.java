// Part of the stand-in REST backend (see ApiServer): feedback (user/feedback/submit) and the picture
// upload it rests on: temporary OSS credentials (upload/oss/ali/sts), the OSS bucket the app puts
// the file into (its endpoint follows the "iot.baseUrl" setting, see OssUtils), and the record of
// the uploaded file (upload/file/add), which becomes a device's background picture for types 21/23.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FeedbackApi {

    /** The OSS bucket the app uploads to (OssUtils). */
    public static final String BUCKET = "juhuico";

    /** A file recorded with upload/file/add after its upload to the bucket. */
    public static class StoredFile {
        public long id;
        public long userId;
        public String objectKey;
        public int fileType;
        public long fileSize;
        public int imageWidth;
        public int imageHeight;
    }

    public static class Feedback {
        public long userId;
        public int type;
        public int subType;
        public String contact;
        public String content;
        /** The picture, or null. */
        public StoredFile file;
    }

    private final ApiServer server;
    /** Object keys put into the bucket, with the length of what was put. */
    public final Map<String, Integer> bucket = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<StoredFile> files = new ArrayList<>();
    public final List<Feedback> feedback = new ArrayList<>();
    private final List<String> accessKeys = new ArrayList<>();
    private long nextId = 1;

    FeedbackApi(ApiServer server) {
        this.server = server;
        server.route("upload/oss/ali/sts", this::sts);
        server.route(BUCKET + "/", this::put);
        server.route("upload/file/add", this::fileAdd);
        server.route("user/feedback/submit", this::submit);
    }

    /** Temporary credentials; the app reads them from the top level of the answer, as the real service gives them. */
    private synchronized Object sts(ApiServer.Request r) {
        Map<String, Object> sts = new LinkedHashMap<>();
        String key = "STS." + UUID.randomUUID().toString().replace("-", "");
        accessKeys.add(key);
        sts.put("accessKeyId", key);
        sts.put("accessKeySecret", UUID.randomUUID().toString());
        sts.put("securityToken", UUID.randomUUID().toString());
        return sts;
    }

    /** A PutObject into the bucket (path bucket/objectKey), once credentials were issued. */
    private synchronized Object put(ApiServer.Request r) {
        if (!"PUT".equals(r.method) || accessKeys.isEmpty()) {
            return ApiServer.fail(403, "AccessDenied");
        }
        bucket.put(r.path.substring(BUCKET.length() + 1), r.body.length());
        return ApiServer.ok(true);
    }

    private synchronized Object fileAdd(ApiServer.Request r) {
        UserApi.User user = server.users.userFor(r);
        if (user == null) {
            return ApiServer.fail(UserApi.TOKEN_INVALID, "token invalid");
        }
        if (!BUCKET.equals(r.get("bucket")) || !bucket.containsKey(r.get("objectKey"))) {
            return ApiServer.fail(404, "The file was not uploaded");
        }
        StoredFile file = new StoredFile();
        file.id = nextId++;
        file.userId = user.id;
        file.objectKey = r.get("objectKey");
        file.fileType = r.getInt("fileType", 0);
        file.fileSize = r.getInt("fileSize", 0);
        file.imageWidth = r.getInt("imageWidth", 0);
        file.imageHeight = r.getInt("imageHeight", 0);
        files.add(file);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", file.id);
        data.put("requestUrl", server.baseUrl() + BUCKET + "/" + file.objectKey);
        if (file.fileType == 21 || file.fileType == 23) { // a device's background (camera / remote): fileTypeId is the device
            for (DeviceApi.Device d : server.devices.devicesOf(user)) {
                if (r.get("fileTypeId").equals(String.valueOf(d.id))) {
                    d.ossFile = new LinkedHashMap<>(data);
                    d.ossFile.put("fileSize", file.fileSize);
                    d.ossFile.put("imageWidth", file.imageWidth);
                    d.ossFile.put("imageHeight", file.imageHeight);
                }
            }
        }
        return ApiServer.ok(data);
    }

    /** The user's recorded file with this id, or null. */
    synchronized StoredFile file(UserApi.User user, String id) {
        for (StoredFile file : files) {
            if (file.userId == user.id && id.equals(String.valueOf(file.id))) {
                return file;
            }
        }
        return null;
    }

    private synchronized Object submit(ApiServer.Request r) {
        UserApi.User user = server.users.userFor(r);
        if (user == null) {
            return ApiServer.fail(UserApi.TOKEN_INVALID, "token invalid");
        }
        Feedback f = new Feedback();
        f.userId = user.id;
        f.type = r.getInt("type", 0);
        f.subType = r.getInt("subType", 0);
        f.contact = r.get("contact");
        f.content = r.get("content");
        if (!"0".equals(r.get("fileId"))) {
            f.file = file(user, r.get("fileId"));
            if (f.file == null) {
                return ApiServer.fail(404, "No such file");
            }
        }
        feedback.add(f);
        Map<String, Object> answer = ApiServer.ok(true);
        answer.put("msg", "CN".equalsIgnoreCase(r.get("languages")) ? "提交成功" : "Thank you for your feedback");
        return answer;
    }
}
