package com.alrelix.iotandroid.bean.response;

/**
 * Holds DataBean, one camera that can be bound to a device (read as a JSON array).
 */
public class AddCamereList {
    public static class DataBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
