package com.sydavel.qtt.tools;

import android.support.v4.content.FileProvider;

/*
 *  内部文件共享提供类
 */
public class CommonFileProvider extends FileProvider {
}
