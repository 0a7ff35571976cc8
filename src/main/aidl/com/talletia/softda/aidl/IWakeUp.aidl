package com.talletia.softda.aidl;

// Wakes the app's listening service (LstnService) for a module, with its data as JSON.
interface IWakeUp {
    int wakeUp(int moduleType, String jsonStr);
}
