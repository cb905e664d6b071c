package com.fenririx.meilicatshop.utils.crop;

import com.fenririx.meilicatshop.views.activity.PreviewActivity;

// The crop screen: PreviewActivity's contract, "path" in and RESULT_OK with the saved file's "path" out.
public class CutPicPreviewActivity extends PreviewActivity {
}
