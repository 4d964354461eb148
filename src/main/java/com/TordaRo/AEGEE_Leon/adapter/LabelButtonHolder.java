/*
 * Holds a row's label and button so they can be reused.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.widget.Button;
import android.widget.TextView;

public class LabelButtonHolder 
{
	TextView label;		
	Button button;	
}
