/*
 * Each start runs one BLE scan with a shared callback, stops it after SCAN_MS on the main looper
 * and then stops the service for that start id; with Bluetooth off or no scanner, it stops at
 * once.
 */
package se.dravavia.tesapp.background.services

import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.ParcelUuid

import javax.inject.Inject

import se.dravavia.tesapp.TESApp

import timber.log.Timber

/**
 * Scans for the BLE beacons near the phone for a short while and reports the battery voltage
 * they advertise (Eddystone TLM frames) to the log, which reaches the error reports.
 */
class BeaconService : Service() {

    @Inject lateinit var mBluetoothAdapter: BluetoothAdapter

    private val callback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // Results without service data for the Eddystone UUID are ignored.
            val frame = result.scanRecord?.getServiceData(EDDYSTONE) ?: return
            if (frame.size >= 4 && frame[0] == TLM_FRAME) {
                // Bytes 2 and 3 form a big-endian unsigned value, and masking with 0xFF stops sign
                // extension; for example 0x0B and 0xB8 give 0x0BB8, which is 3000 mV.
                val millivolts = (frame[2].toInt() and 0xFF shl 8) or (frame[3].toInt() and 0xFF)
                Timber.i("Beacon %s battery %d mV", result.device.address, millivolts)
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        TESApp.injector().inject(this)
        val scanner = mBluetoothAdapter.takeIf { it.isEnabled }?.bluetoothLeScanner
        if (scanner == null) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        try {
            scanner.startScan(callback)
            // The stop is posted, not awaited, so onStartCommand returns at once; starting and
            // stopping use the same callback instance.
            Handler(Looper.getMainLooper()).postDelayed({
                scanner.stopScan(callback)
                stopSelf(startId)
            }, SCAN_MS)
        } catch (e: SecurityException) {
            // Without scan permission startScan throws, and the service then stops without
            // scanning.
            Timber.w(e, "No permission to scan for beacons")
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder? = null

    companion object {
        private const val SCAN_MS = 10_000L
        private const val TLM_FRAME: Byte = 0x20
        private val EDDYSTONE = ParcelUuid.fromString("0000FEAA-0000-1000-8000-00805F9B34FB")
    }
}
