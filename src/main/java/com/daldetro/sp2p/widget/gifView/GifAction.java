/*
 * Declares one callback that receives a parse status flag and a frame index.
 */
package com.daldetro.sp2p.widget.gifView;

public interface GifAction{  
	public void parseOk(boolean parseStatus,int frameIndex);  
}
