/*
 * Callback that receives the RecordList row whose call icon was tapped in PvmAdapter.
 */
package com.hospital.osdoctor.appui.interrogation.adapter;

import com.hospital.osdoctor.appui.interrogation.bean.RecordList;

public  interface OnItemCallVideo{
     void onCall(RecordList item);
}
