package com.rendering.module;

/**
 * Told how a rendering run ends: OnComplete with the output file, or OnError with the status.
 */
public interface onImageRenderingNotify {
	void OnStart();

	void OnError(String message);

	void OnComplete(String fileName);
}
