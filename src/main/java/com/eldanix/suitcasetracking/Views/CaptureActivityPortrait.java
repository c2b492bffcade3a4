/*
 * Scanner screen that reuses the barcode library's CaptureActivity without adding anything.
 */
package com.eldanix.suitcasetracking.Views;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CaptureActivityPortrait extends CaptureActivity {
}
