package com.teldatec.teldatec.view.activity

import com.journeyapps.barcodescanner.CaptureActivity

/**
 * The scanner screen SheZhiActivity hands to IntentIntegrator.setCaptureActivity; the library's
 * capture screen as it is.
 */
class CustomScanAct : CaptureActivity()
