// Plain stand-in for the downloader shipped with the Tencent IM SDK, written for this app (only the type name is used).
package com.tencent.download;

public class Downloader {
}
