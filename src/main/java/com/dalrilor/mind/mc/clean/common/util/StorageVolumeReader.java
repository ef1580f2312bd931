/*
 * Lists the device's storage volumes through the StorageManager system service.
 */
package com.dalrilor.mind.mc.clean.common.util;

import android.content.Context;
import android.os.storage.StorageManager;

public class StorageVolumeReader {
    private final StorageManager storageManager;

    public StorageVolumeReader(Context context) {
        storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
    }

    public Object[] getVolumes() throws Exception {
        // getVolumeList is looked up by reflection at run time; a missing or inaccessible method
        // surfaces as the thrown exception.
        return (Object[]) storageManager.getClass().getMethod("getVolumeList").invoke(storageManager);
    }
}
