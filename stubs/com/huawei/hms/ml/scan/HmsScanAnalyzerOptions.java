// Stand-in for Huawei HMS Scan Kit (com.huawei.hms), not served: no camera scanner here and no QR encoder is served.
package com.huawei.hms.ml.scan;

/**
 * These options are only stored: ScanUtil.startScan in this stub never reads them, whereas Scan
 * Kit limits recognition to the chosen scan types.
 */
public class HmsScanAnalyzerOptions {
    public final int scanTypes;
    public final int viewType;
    public final boolean errorCheck;

    private HmsScanAnalyzerOptions(int scanTypes, int viewType, boolean errorCheck) {
        this.scanTypes = scanTypes;
        this.viewType = viewType;
        this.errorCheck = errorCheck;
    }

    public static class Creator {
        private int scanTypes;
        private int viewType;
        private boolean errorCheck;

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            scanTypes = type;
            for (int t : moreTypes) {
                scanTypes |= t;
            }
            return this;
        }

        public Creator setViewType(int viewType) {
            this.viewType = viewType;
            return this;
        }

        public Creator setErrorCheck(boolean errorCheck) {
            this.errorCheck = errorCheck;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(scanTypes, viewType, errorCheck);
        }
    }
}
