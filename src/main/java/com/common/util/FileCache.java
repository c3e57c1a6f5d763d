/*
 * Persists single serializable objects as files named by fileName under AppStorage.cacheDir. A
 * static read-write lock makes a save exclusive of other saves and reads, while reads may overlap.
 * I/O and class-loading failures are only logged, so readObject then returns null and saveObject
 * returns normally.
 */
package com.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class FileCache {
    // 读写共用同一把锁
    private static ReadWriteLock lock = new ReentrantReadWriteLock();
    public static void saveObject(Object ser, String fileName){
        lock.writeLock().lock();
        final File file = new File(AppStorage.cacheDir.getAbsolutePath(), fileName);
        // createNewFile needs the directory to exist, hence mkdirs first.
        if(!file.exists()){
            final File dir = new File(AppStorage.cacheDir.getAbsolutePath());
            if(!dir.exists()){
                dir.mkdirs();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(file));
            // The object graph must be Serializable; otherwise writeObject throws
            // NotSerializableException, an IOException that is only logged.
            oos.writeObject(ser);
            oos.flush();
            oos.close();
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally{
            lock.writeLock().unlock();
        }
    }

    public  static Object readObject(String fileName){
        File file = new File(AppStorage.cacheDir.getAbsolutePath(), fileName);
        // A missing file returns null without taking the lock.
        if(!file.exists()){
            return null;
        }
        Object lastSearch = null;
        try {
            lock.readLock().lock();
            ObjectInputStream oos = new ObjectInputStream(new FileInputStream(file));
            // The whole stored object is returned as Object; callers cast it to the type they
            // saved.
            lastSearch = oos.readObject();
            oos.close();
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }finally{

            lock.readLock().unlock();
        }
        return lastSearch;
    }
    public static void deleteObject(String fileName){
        File file = new File(AppStorage.cacheDir.getAbsolutePath(), fileName);
        if(file.exists()){
            file.delete();
        }
    }
}
