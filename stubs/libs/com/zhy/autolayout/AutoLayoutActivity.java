// Stand-in for AutoLayout's AutoLayoutActivity (com.zhy.autolayout), which no registry here serves. The
// app's layouts here are sized in dp, so there is nothing to rescale: a plain AppCompatActivity.
package com.zhy.autolayout;

import androidx.appcompat.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
