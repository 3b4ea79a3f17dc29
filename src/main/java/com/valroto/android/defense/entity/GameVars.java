/*
 * Holds one process-wide set of game counters and a list of user-made Weapon objects, and persists
 * only that list as one Java-serialized ArrayList in a file named custom_weapons. load reads the
 * file and replaces the in-memory list. deleteCustomWeapon rewrites the file at once, while
 * addWeapon changes only memory until save is called. Each file operation chooses external storage
 * under Android/data/<package> or the app's internal files directory from the current storage
 * state. Failures are printed rather than thrown.
 */
package com.valroto.android.defense.entity;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

@SuppressWarnings({ "unchecked", "deprecation" })
public class GameVars {
	
	private static GameVars mVars;
	
	private static final String DEBUG_TAG = "Stickdefense/GameVars";
	
	// File name shared by save, load and delete in both storage locations.
	private static final String FILE_PATH = "custom_weapons";
	
	private boolean mIsLoaded = false;
	
	// Public mutable counters shared through the single instance; save writes none of them to the
	// file.
	public int GAME_MODE = 0;
	public int DIFFICULTY = 0;
	public int GOLD_BONUS = 0;
	public int DIFFICULTY_BONUS = 0;
	public int CURRENT_LEVEL = 0;
	public int SCORE = 0;
	public int MONEY = 0;
	public int WALL_UPGRADES = 0;
	public int ENEMIES_KILLED = 0;
	public int SHOTS_FIRED = 0;
	public int HITS = 0;
	public int FIRE_RATE_INCREASE = 0;
	public int RELOAD_RATE_INCREASE = 0;
	public int DAMAGE_INCREASE = 0;
	public int AMMO_INCREASE = 0;
	public int FOCUS_INCREASE = 0;
	
	// Replaced by a new list on every load, so a reference taken from getCustomWeapons before load
	// no longer tracks the stored weapons.
	private ArrayList<Weapon> mCustomWeapons = new ArrayList<Weapon>();

	private Application mApp;
	
	public GameVars(Application app)
	{
		this.mApp = app;
	}
	
	
	// Synchronized so only one instance is ever built; the app argument matters only on the call
	// that creates it.
	public static synchronized GameVars getGameVars(Application app){
        if(GameVars.mVars == null){
        	GameVars.mVars = new GameVars(app);
        }
        return GameVars.mVars;
    }
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}
	
	public void load()
	{
		// The flag is set before the read, so isLoaded reports true even when the file was missing
		// or unreadable and the list came back empty.
		this.mIsLoaded = true;
		this.loadWeaponsFromFile();
	}
	public void save()
	{
	 	this.saveWeaponsToFile();
	}
	public ArrayList<Weapon> getCustomWeapons()
	{
		return mCustomWeapons;
	}
	public boolean isLoaded()
	{
		return mIsLoaded;
	}
	public void delete()
	{
		this.deleteWeaponsFile();
	}
	
	// Changes memory only; the file changes on the next save or deleteCustomWeapon.
	public void addWeapon(Weapon weap)
	{
		mCustomWeapons.add(weap);
	}
	// Removes only the first weapon whose name equals the argument, then rewrites the file with
	// the whole list, even when no name matched.
	public void deleteCustomWeapon(String name)
	{
		for(int i=0; i<this.mCustomWeapons.size(); i++)
		{
			if (this.mCustomWeapons.get(i).getName().equals(name))
			{
				this.mCustomWeapons.remove(i);
				break;
			}
		}
		this.saveWeaponsToFile();
	}
	// The external copy is targeted only when storage is mounted read-write; read-only or
	// unmounted storage sends the delete to the internal file instead.
	private void deleteWeaponsFile()
	{
		Context context = this.mApp.getApplicationContext();
		File extDir = Environment.getExternalStorageDirectory();
		String packageName = context.getPackageName();
		boolean externalStorageAvailable = false;
		String extState = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(extState)) {
	    	// We can read and write the media
	        externalStorageAvailable = true;
	    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extState)) {
	        // We can only read the media
	        externalStorageAvailable = false;
	    } else {
	        // Something else is wrong. It may be one of many other states, but all we need
	        //  to know is we can neither read nor write
	        externalStorageAvailable = false;
	    }
	    if (externalStorageAvailable)
	    {
			try {
				File saveFile = new File(extDir.getAbsolutePath() + "/Android/data/" + packageName + "/" + GameVars.FILE_PATH);
				if (saveFile != null)
				{
					saveFile.delete();
				}
			} catch (Exception e) {}
	    }
	    else
	    {
			try {
				File saveFile = new File(this.mApp.getApplicationContext().getFilesDir(), GameVars.FILE_PATH);
				if (saveFile != null)
				{
					saveFile.delete();
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
	    }
	}
	private void saveWeaponsToFile()
	{
		

		Log.i(GameVars.DEBUG_TAG, "SaveWeaponsToFile()");
		Context context = this.mApp.getApplicationContext();
		File extDir = Environment.getExternalStorageDirectory();
		String packageName = context.getPackageName();
		boolean externalStorageAvailable = false;
		String extState = Environment.getExternalStorageState();
	    // Both the mounted and read-only states choose the external path, the same choice
	    // loadWeaponsFromFile makes, so a saved list is read back from where it was written.
	    if (Environment.MEDIA_MOUNTED.equals(extState)) {
	    	// We can read and write the media
	        externalStorageAvailable = true;
	    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extState)) {
	        // We can only read the media
	        externalStorageAvailable = true;
	    } else {
	        // Something else is wrong. It may be one of many other states, but all we need
	        //  to know is we can neither read nor write
	        externalStorageAvailable = false;
	    }
	    if (externalStorageAvailable)
	    {
			File outDirectory = new File(extDir.getAbsolutePath() + "/Android/data/" + packageName);
		    // mkdirs returns false when the folder already exists or cannot be made. Either way
		    // writing goes ahead, and a missing folder shows up as FileNotFoundException below.
		    outDirectory.mkdirs();
			File saveFile = new File(extDir.getAbsolutePath() + "/Android/data/" + packageName + "/" + GameVars.FILE_PATH);
	    try (FileOutputStream fos = new FileOutputStream(saveFile.getAbsolutePath()))
		  {

			// The whole ArrayList is written as one object, so an element that is not Serializable
			// makes writeObject throw an IOException, caught below.
			ObjectOutputStream oos = new ObjectOutputStream(fos); 
			oos.writeObject(this.mCustomWeapons); 
			
			oos.close(); 
			
			
		  } 
		  catch(FileNotFoundException e) 
		  { 
			e.printStackTrace();
		  } 
		  catch(IOException e) 
		  { 
			e.printStackTrace();
		  } 
	    }
	    else
	    {
	    	// Internal fallback in the app's files directory, the same location
	    	// loadWeaponsFromFile reads when external storage is unavailable.
	    	File saveFile = new File(context.getFilesDir(), GameVars.FILE_PATH);
		    try (FileOutputStream fos = new FileOutputStream(saveFile.getAbsolutePath()))
			  {

				ObjectOutputStream oos = new ObjectOutputStream(fos); 
				oos.writeObject(this.mCustomWeapons); 
				
				oos.close(); 
				
				
			  } 
			  catch(FileNotFoundException e) 
			  { 
				e.printStackTrace();
			  } 
			  catch(IOException e) 
			  { 
				e.printStackTrace();
			  } 
	    }
		 
	}
	
	private void loadWeaponsFromFile()
	{
		
		// Starting from an empty list means any failure below leaves no weapons, not the ones held
		// before.
		this.mCustomWeapons = new ArrayList<Weapon>();
		Context context = this.mApp.getApplicationContext();
		File extDir = Environment.getExternalStorageDirectory();
		String packageName = context.getPackageName();
		boolean externalStorageAvailable = false;
		String extState = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(extState)) {
	    	// We can read and write the media
	        externalStorageAvailable = true;
	    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extState)) {
	        // We can only read the media
	        externalStorageAvailable = true;
	       
	    } else {
	        // Something else is wrong. It may be one of many other states, but all we need
	        //  to know is we can neither read nor write
	        externalStorageAvailable = false;
	    }
	  
	    if (externalStorageAvailable)
	    {
			try (FileInputStream fis = new FileInputStream(extDir.getAbsolutePath() + "/Android/data/" + packageName + "/" + GameVars.FILE_PATH))
			{

				// Reading goes through the filtering stream, so a class outside the allowed names
				// raises InvalidClassException. That is an IOException, caught below, and it
				// leaves the list empty.
				ObjectInputStream ois = openWeaponStream(fis); 
				this.mCustomWeapons = (ArrayList<Weapon>) ois.readObject();  
				ois.close(); 
				
			}  
			catch(FileNotFoundException e) 
			{ 
				e.printStackTrace(); 
			} 
			catch(StreamCorruptedException e) 
			{ 
				e.printStackTrace(); 
			}  
			catch(IOException e) 
			{ 
				e.printStackTrace(); 
			} 
			catch(ClassNotFoundException e) 
			{ 
				e.printStackTrace();
			} 
	    }
	    else
	    {
	    	try (FileInputStream fis = new FileInputStream(context.getFilesDir() + "/" + GameVars.FILE_PATH))
			{

				ObjectInputStream ois = openWeaponStream(fis); 
				this.mCustomWeapons = (ArrayList<Weapon>) ois.readObject();  
				ois.close(); 
				
			}  
			catch(FileNotFoundException e) 
			{ 
				e.printStackTrace(); 
			} 
			catch(StreamCorruptedException e) 
			{ 
				e.printStackTrace(); 
			}  
			catch(IOException e) 
			{ 
				e.printStackTrace(); 
			} 
			catch(ClassNotFoundException e) 
			{ 
				e.printStackTrace();
			} 
	    }

		
		
	}
	
	// Overrides resolveClass so each class descriptor in the stream is checked by name before the
	// class is loaded.
	private static ObjectInputStream openWeaponStream(InputStream in) throws IOException
	{
		return new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
			{
				if (!isWeaponDataClass(desc.getName()))
				{
					throw new InvalidClassException(desc.getName(), "Unexpected class in weapons file");
				}
				return super.resolveClass(desc);
			}
		};
	}
	
	// Allows the game's own package, any array type (names starting with [, such as [I),
	// ArrayList, String, and the boxed primitive classes with their Number and Enum supertypes.
	// For example, java.util.HashMap matches none of these, so a file containing one fails to load
	// and the weapon list stays empty.
	private static boolean isWeaponDataClass(String name)
	{
		return name.startsWith("com.valroto.android.defense.")
				|| name.startsWith("[")
				|| name.equals("java.util.ArrayList")
				|| name.equals("java.lang.String")
				|| name.equals("java.lang.Enum")
				|| name.equals("java.lang.Number")
				|| name.equals("java.lang.Integer")
				|| name.equals("java.lang.Long")
				|| name.equals("java.lang.Float")
				|| name.equals("java.lang.Double")
				|| name.equals("java.lang.Short")
				|| name.equals("java.lang.Byte")
				|| name.equals("java.lang.Boolean")
				|| name.equals("java.lang.Character");
	}
	
}
