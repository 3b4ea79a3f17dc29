/*
 * A weapon-building screen: the player creates or picks a custom weapon by name, chooses a class,
 * and spends a point budget across four AttributeModifier views (ammo, damage, fire latency,
 * reload). Each modifier level is turned into a stat with per-class step sizes in
 * updateWeaponWithType, and the name-selection listener runs that math backwards to load a saved
 * weapon into the editor. The budget is POINTS_BASELINE, raised by level achievements, plus a
 * per-class bonus; increment and decrement spend and refund it one point at a time. mHandler
 * repaints the points label after each change. Weapons live in the shared GameVars, are edited in
 * place, and are written out only by the Save button.
 */
package com.valroto.android.defense;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valroto.android.defense.adapters.DropdownAdapter;
import com.valroto.android.defense.entity.GameVars;
import com.valroto.android.defense.entity.Weapon;
import com.valroto.android.defense.tabs.Weapons;
import com.valroto.android.defense.utility.Achievements;
import com.valroto.android.defense.utility.Constants;
import com.valroto.android.defense.utility.Utilities;
import com.valroto.android.defense.views.AttributeModifier;
import com.valroto.android.defense.views.InstructionDialog;

import java.util.ArrayList;

/**
 * Implements the modifier listener so every plus or minus tap on the four attribute views lands in
 * increment or decrement here, which keep mPointsRemaining in step with the levels.
 */
public class Workshop extends Activity implements AttributeModifier.IAttributeModiferListener
{
  private static final String DEBUG_TAG = "Stickdefense/Workshop";

  private static final int AMMO_MINIMUM = 1;
  private static final int DAMAGE_MINIMUM = 1;
  /**
   * Floors used by updateWeaponWithType. For example, pistol reload at level 28 computes 3200 -
   * 28*100 = 400 ms and is raised to 800.
   */
  private static final int LATENCY_MINIMUM = 80;
  private static final int RELOAD_MINIMUM = 800;

  /**
   * Level-0 stat values. Each latency or reload level subtracts the class's step from them; for
   * example, sniper latency at level 10 gives 1040 - 10*15 = 890 ms.
   */
  private static final int LATENCY_BASELINE = 1040;
  private static final int RELOAD_BASELINE = 3200;

  /**
   * Per-class steps: LATENCY and RELOAD are milliseconds removed per level, and AMMO and DAMAGE
   * are amounts added per level. The name-selection listener divides by the same constants to
   * recover levels, so each class's four values must match between the two paths.
   */
  private static final int PISTOL_LATENCY = 30;
  private static final int PISTOL_RELOAD = 100;
  private static final int PISTOL_AMMO = 2;
  private static final int PISTOL_DAMAGE = 8;

  private static final int SMG_LATENCY = 45;
  private static final int SMG_RELOAD = 80;
  private static final int SMG_AMMO = 3;
  private static final int SMG_DAMAGE = 5;

  private static final int SHOTGUN_LATENCY = 18;
  private static final int SHOTGUN_RELOAD = 60;
  private static final int SHOTGUN_AMMO = 1;
  private static final int SHOTGUN_DAMAGE = 25;

  private static final int RIFLE_LATENCY = 25;
  private static final int RIFLE_RELOAD = 70;
  private static final int RIFLE_AMMO = 2;
  private static final int RIFLE_DAMAGE = 10;

  private static final int SNIPER_LATENCY = 15;
  private static final int SNIPER_RELOAD = 50;
  private static final int SNIPER_AMMO = 1;
  private static final int SNIPER_DAMAGE = 30;

  /**
   * Ids given to the views of the code-built name dialog, so the shared mButtonListener switch can
   * tell its Okay and Cancel buttons and its text field apart from layout ids.
   */
  private static final int INPUT_TEXT_ID = 327681;
  private static final int OKAY_ID = 327682;
  private static final int CANCEL_ID = 327683;

  /**
   * Static and not final: onCreate sets it back to 40 and then adds the level bonuses, so the
   * value is shared by every instance and reflects the latest onCreate.
   */
  private static int POINTS_BASELINE = 40;

  /**
   * Budget shown in the points label. Each increment takes one point and each decrement gives one
   * back; a type or name selection rebuilds it. Save refuses while it is below zero.
   */
  private int mPointsRemaining = POINTS_BASELINE;

  /**
   * Lets the anonymous listeners reach the activity, where a bare this would mean the listener
   * itself.
   */
  private Workshop mSelf;

  /**
   * Copy of the GameVars custom weapon references that the two dropdown listeners search by name.
   * Newly created weapons are appended here as well as to GameVars.
   */
  private ArrayList<Weapon> mWeaponList = new ArrayList<Weapon>();

  /**
   * The class bonus already counted in mPointsRemaining. updateWeaponWithType subtracts it before
   * adding the new class's bonus, so switching class does not count a bonus twice.
   */
  private int mPointsModifier = 0;

  /**
   * Name of the weapon loaded in the editor. It stays empty until a name is created or picked, and
   * both the type listener and delete look weapons up by it.
   */
  private String mCurrentWeaponName = "";

  /**
   * Backing list for the name dropdown. Renames replace an entry at the same index, so the order
   * stays fixed.
   */
  private ArrayList<String> mNames;

  private AttributeModifier mAmmoModifier;
  private AttributeModifier mDamageModifier;
  private AttributeModifier mLatencyModifier;
  private AttributeModifier mReloadModifier;

  /**
   * One dialog, reused both for creating a name and for renaming; its adding flag decides which
   * branch the Okay button runs.
   */
  private WorkshopDialog mDialog;

  /**
   * Set by any level change, new name or rename, and cleared after a successful save.
   */
  private boolean mHasUnsavedChanges = false;

  @Override
  public void onCreate(final Bundle bundle)
  {
    super.onCreate(bundle);

    mSelf = this;

    setContentView(R.layout.workshop);

    Achievements ach = new Achievements();

    // Level bonuses are applied on top of the default baseline
    POINTS_BASELINE = 40;

    // The two checks stack: a level achievement of 3 gives a baseline of 50, and 4 or more gives
    // 60.
    if (ach.getLevelAchievement(this) > 2)
    {
      POINTS_BASELINE += 10;
    }

    if (ach.getLevelAchievement(this) > 3)
    {
      POINTS_BASELINE += 10;
    }

    // init looks up the modifier views, so it has to run before the upper bounds are set on them.
    init();

    if (ach.getLevelAchievement(this) > 2)
    {
      // The caps follow the same thresholds as the budget. The second block runs after the first,
      // so at level 4 or above the 28 cap replaces 24.
      mAmmoModifier.setUpperBounds(24);
      mDamageModifier.setUpperBounds(24);
      mLatencyModifier.setUpperBounds(24);
      mReloadModifier.setUpperBounds(24);
    }

    if (ach.getLevelAchievement(this) > 3)
    {
      mAmmoModifier.setUpperBounds(28);
      mDamageModifier.setUpperBounds(28);
      mLatencyModifier.setUpperBounds(28);
      mReloadModifier.setUpperBounds(28);
    }
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();

    // GameVars weapons are renamed, added and restatted in memory while editing; calling load here
    // as the screen goes away is the last thing this activity does with that shared state.
    getVars().load();
  }

  @Override
  public void onBackPressed()
  {
    // CLEAR_TOP returns to an existing Menu by dropping the activities above it instead of
    // stacking a new one. The slide animation is set right after finish so it applies to this
    // transition.
    startActivity(new Intent(this, Menu.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    finish();
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
  }

  /**
   * Rebuilds the screen from GameVars. It runs from onCreate and again after a delete, so the name
   * list drops the removed weapon; each call builds a fresh name dialog and sets the listeners
   * again.
   */
  private void init()
  {
    loadCustomWeapons();

    ArrayList<Weapon> weapons = getVars().getCustomWeapons();

    mNames = new ArrayList<String>();

    for (int i = 0; i < weapons.size(); i++)
    {
      mNames.add(weapons.get(i).getName());
    }

    mAmmoModifier = (AttributeModifier) findViewById(R.id.ammo);
    mDamageModifier = (AttributeModifier) findViewById(R.id.damage);
    mLatencyModifier = (AttributeModifier) findViewById(R.id.fire_rate);
    mReloadModifier = (AttributeModifier) findViewById(R.id.reload);

    mAmmoModifier.setAttributeModifierListener(this);
    mDamageModifier.setAttributeModifierListener(this);
    mLatencyModifier.setAttributeModifierListener(this);
    mReloadModifier.setAttributeModifierListener(this);

    final Typeface tf = Typeface.createFromAsset(getAssets(), Constants.MAIN_TYPEFACE);

    EditText et = new EditText(this);
    LinearLayout ll = new LinearLayout(this);
    LinearLayout ill = new LinearLayout(this);
    // Width 0 together with the weight of 1 set below splits the button row evenly between Okay
    // and Cancel.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);

    Button btn = (Button) findViewById(R.id.new_weapon);

    AutoCompleteTextView tv = (AutoCompleteTextView) findViewById(R.id.type);
    tv.setAdapter(new DropdownAdapter(this, R.layout.simple_dropdown_item, Weapons.categories));
    // The touch listener opens the suggestion list on touch, so the full list shows without
    // typing.
    tv.setOnTouchListener(mAutoCompleteTouchListener);
    tv.setOnItemClickListener(mTypeSelectedListener);
    tv.setDropDownBackgroundDrawable(new ColorDrawable(0xDDFFFFFF));

    tv = (AutoCompleteTextView) findViewById(R.id.name);
    // The adapter is built over mNames itself. After the list changes, the code sets a new adapter
    // so the dropdown shows the current names.
    tv.setAdapter(new DropdownAdapter(this, R.layout.simple_dropdown_item, mNames));
    tv.setOnTouchListener(mAutoCompleteTouchListener);
    tv.setOnItemClickListener(mNameSelectedListener);
    tv.setDropDownBackgroundDrawable(new ColorDrawable(0xDDFFFFFF));

    btn.setOnClickListener(mButtonListener);

    btn = (Button) findViewById(R.id.edit_name);
    btn.setOnClickListener(mButtonListener);

    et.setId(INPUT_TEXT_ID);
    // Only letters and digits can be typed into weapon names.
    et.setFilters(new InputFilter[] { mFilter });
    params.weight = 1;

    btn = new Button(this);
    btn.setId(OKAY_ID);
    btn.setText("Okay");
    btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    btn.setGravity(Gravity.CENTER);
    // 0xFFFFFF has an alpha of zero, so the button backgrounds are fully transparent and only the
    // text selector colours show.
    btn.setBackgroundColor(0xFFFFFF);
    btn.setTextColor(getResources().getColorStateList(R.xml.light_text_selector));
    btn.setLayoutParams(params);
    btn.setOnClickListener(mButtonListener);
    ill.addView(btn, params);

    btn = new Button(this);
    btn.setId(CANCEL_ID);
    btn.setText("Cancel");
    btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    btn.setGravity(Gravity.CENTER);
    btn.setBackgroundColor(0xFFFFFF);
    btn.setTextColor(getResources().getColorStateList(R.xml.light_text_selector));
    btn.setLayoutParams(params);
    btn.setOnClickListener(mButtonListener);
    ill.addView(btn, params);

    ll.setOrientation(LinearLayout.VERTICAL);
    // This id is what the typeface call below uses to find the dialog's content again.
    ll.setId(262145);
    // Converts 360 dp to pixels: at a density of 2.0 the field is 720 px wide.
    ll.addView(et, new LinearLayout.LayoutParams((int) (360 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT));
    ll.addView(ill);

    mDialog = new WorkshopDialog(this);
    mDialog.setContentView(ll);
    mDialog.setCancelable(false);

    findViewById(R.id.save).setOnClickListener(mButtonListener);
    findViewById(R.id.back).setOnClickListener(mButtonListener);
    findViewById(R.id.delete).setOnClickListener(mButtonListener);

    Utilities.setTypeFace(findViewById(R.id.workshop).getRootView(), tf);
    // Starts from the dialog's root view so the dialog's text field and buttons also get the
    // custom typeface.
    Utilities.setTypeFace(mDialog.findViewById(262145).getRootView(), tf);

    // First paint of the points label with the starting budget.
    mHandler.sendEmptyMessage(0);

    findViewById(R.id.help).setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        showInstructionsDialog();
      }
    });
  }

  private void showInstructionsDialog()
  {
    InstructionDialog dialog = new InstructionDialog(this, R.style.InstructionsDialog, "Armory");
    dialog.show();
  }

  /**
   * Writes the current modifier levels into weapon as stats for the given class, then swaps that
   * class's bonus into the budget. A weapon taken from mWeaponList is changed in place, so the
   * GameVars entry it refers to changes too.
   */
  private void updateWeaponWithType(Weapon weapon, String type)
  {
    Achievements achievement = new Achievements();

    int latencyManipulation = 0; // in milliseconds
    int reloadTimeManipulation = 0; // in milliseconds
    int ammoMultiplier = 0;
    int damageMultiplier = 0;
    int newPointsBaseline = 0;
    int textureType = 0;

    boolean isAutomatic = false;

    if (type.equals(Constants.Weapons.ClassType.PISTOL))
    {
      latencyManipulation = PISTOL_LATENCY;
      reloadTimeManipulation = PISTOL_RELOAD;
      ammoMultiplier = PISTOL_AMMO;
      damageMultiplier = PISTOL_DAMAGE;
      textureType = Constants.Weapons.M9;

      // The class bonus is 10 points per level of that class's achievement; for example, a pistol
      // achievement of 2 adds 20.
      newPointsBaseline = achievement.getPistolAchievement(this) * 10;
    }
    else if (type.equals(Constants.Weapons.ClassType.SMG))
    {
      latencyManipulation = SMG_LATENCY;
      reloadTimeManipulation = SMG_RELOAD;
      ammoMultiplier = SMG_AMMO;
      damageMultiplier = SMG_DAMAGE;
      textureType = Constants.Weapons.MP40;

      newPointsBaseline = achievement.getSmgAchievement(this) * 10;

      isAutomatic = true;
    }
    else if (type.equals(Constants.Weapons.ClassType.SHOTGUN))
    {
      latencyManipulation = SHOTGUN_LATENCY;
      reloadTimeManipulation = SHOTGUN_RELOAD;
      ammoMultiplier = SHOTGUN_AMMO;
      damageMultiplier = SHOTGUN_DAMAGE;
      textureType = Constants.Weapons.SHOTGUN;

      newPointsBaseline = achievement.getShotgunAchievement(this) * 10;
    }
    else if (type.equals(Constants.Weapons.ClassType.ASSAULT_RIFLE))
    {
      latencyManipulation = RIFLE_LATENCY;
      reloadTimeManipulation = RIFLE_RELOAD;
      ammoMultiplier = RIFLE_AMMO;
      damageMultiplier = RIFLE_DAMAGE;
      textureType = Constants.Weapons.TWENTY_TWO;

      newPointsBaseline = achievement.getArAchievement(this) * 10;

      isAutomatic = true;
    }
    else if (type.equals(Constants.Weapons.ClassType.SNIPER))
    {
      latencyManipulation = SNIPER_LATENCY;
      reloadTimeManipulation = SNIPER_RELOAD;
      ammoMultiplier = SNIPER_AMMO;
      damageMultiplier = SNIPER_DAMAGE;
      textureType = Constants.Weapons.AR50;

      newPointsBaseline = achievement.getSniperAchievement(this) * 10;
    }
    else if (type.equals(Constants.Weapons.ClassType.SPECIAL))
    {
    }

    // For example, assault rifle reload at level 20 gives 3200 - 20*70 = 1800 ms, which is above
    // the floor and kept as is.
    int adjustedReloadTimeInMillis = RELOAD_BASELINE - (mReloadModifier.getCurrentValue() * reloadTimeManipulation);
    int adjustedLatencyInMillis = LATENCY_BASELINE - (mLatencyModifier.getCurrentValue() * latencyManipulation);
    int defaultAmmo = (mAmmoModifier.getCurrentValue() * ammoMultiplier);
    int defaultDamage = (mDamageModifier.getCurrentValue() * damageMultiplier);

    // A product above 0 gains one more; 0 becomes 1. For example, pistol ammo level 5 gives
    // 5*2 = 10, stored as 11. The name-selection path undoes this with (11 - 1) / 2 = 5.
    weapon.setDamage(defaultDamage > 0 ? defaultDamage + 1 : 1);
    weapon.setBaselineAmmo(defaultAmmo > 0 ? defaultAmmo + 1 : 1);
    weapon.setAmmoTotal(defaultAmmo > 0 ? defaultAmmo + 1 : 1);
    weapon.setWeaponClassType(type);
    weapon.setPurchased(false);
    weapon.setDescription(((EditText) mSelf.findViewById(R.id.description)).getText().toString());
    // The latency and reload floors are applied only here. The recovery math in the name listener
    // therefore gets a smaller level back from a clamped value.
    weapon.setLatencyInMillis(adjustedLatencyInMillis > LATENCY_MINIMUM ? adjustedLatencyInMillis : LATENCY_MINIMUM);
    weapon.setReloadTimeInMillis(adjustedReloadTimeInMillis > RELOAD_MINIMUM ? adjustedReloadTimeInMillis : RELOAD_MINIMUM);
    // Cost is 100 per level summed over all four attributes; for example, levels 5, 3, 2 and 0
    // cost 1000.
    weapon.setCost((mAmmoModifier.getCurrentValue() + mLatencyModifier.getCurrentValue() + mDamageModifier.getCurrentValue() + mReloadModifier.getCurrentValue()) * 100);
    weapon.setTextureType(textureType);
    weapon.setAutomatic(isAutomatic);

    // Swaps the bonus without touching points already spent. For example, with 60 remaining and a
    // pistol bonus of 20 counted, switching to a sniper bonus of 10 leaves 60 - 20 + 10 = 50.
    mPointsRemaining = mPointsRemaining - mPointsModifier + newPointsBaseline;

    mPointsModifier = newPointsBaseline;

    mHandler.sendEmptyMessage(0);
  }

  private GameVars getVars()
  {
    // Every GameVars access goes through this application-wide instance.
    return GameVars.getGameVars(getApplication());
  }

  /**
   * Rebuilds the budget from the text in the type box as bonus + POINTS_BASELINE, then zeroes
   * every modifier. "Special" has no bonus.
   */
  private void resetModifiers()
  {
    Achievements achievement = new Achievements();

    // Cleared first, so the Special branch and type text that matches no class both end with no
    // bonus.
    mPointsModifier = 0;

    // Reads the text in the type box rather than a dropdown position, so any text that is not a
    // class name falls through to the baseline-only branch.
    String type = ((AutoCompleteTextView) mSelf.findViewById(R.id.type)).getText().toString();

    if (type.equals(Constants.Weapons.ClassType.PISTOL))
    {
      mPointsModifier = achievement.getPistolAchievement(mSelf) * 10;
      mPointsRemaining = mPointsModifier + POINTS_BASELINE;
    }
    else if (type.equals(Constants.Weapons.ClassType.SMG))
    {
      mPointsModifier = achievement.getSmgAchievement(mSelf) * 10;
      mPointsRemaining = mPointsModifier + POINTS_BASELINE;
    }
    else if (type.equals(Constants.Weapons.ClassType.SHOTGUN))
    {
      mPointsModifier = achievement.getShotgunAchievement(mSelf) * 10;
      mPointsRemaining = mPointsModifier + POINTS_BASELINE;
    }
    else if (type.equals(Constants.Weapons.ClassType.ASSAULT_RIFLE))
    {
      mPointsModifier = achievement.getArAchievement(mSelf) * 10;
      mPointsRemaining = mPointsModifier + POINTS_BASELINE;
    }
    else if (type.equals(Constants.Weapons.ClassType.SNIPER))
    {
      mPointsModifier = achievement.getSniperAchievement(mSelf) * 10;
      mPointsRemaining = mPointsModifier + POINTS_BASELINE;
    }
    else if (type.equals(Constants.Weapons.ClassType.SPECIAL))
    {
      mPointsRemaining = mPointsModifier + POINTS_BASELINE;
    }
    else
    {
      mPointsRemaining = mPointsModifier + POINTS_BASELINE;
    }

    mAmmoModifier.setCurrentValue(0);
    mDamageModifier.setCurrentValue(0);
    mLatencyModifier.setCurrentValue(0);
    mReloadModifier.setCurrentValue(0);

    // Re-enables every plus button, since spending down to zero may have disabled them.
    mAmmoModifier.setIncrementEnabled(true);
    mDamageModifier.setIncrementEnabled(true);
    mLatencyModifier.setIncrementEnabled(true);
    mReloadModifier.setIncrementEnabled(true);
  }

  private void showDeleteConfirmationDialog()
  {
    final Typeface tf = Typeface.createFromAsset(getAssets(), Constants.MAIN_TYPEFACE);

    final Dialog dialog = new Dialog(this, R.style.AnimatedTranslucentDialog);

    final OnClickListener confirm = new OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (v.getId() == R.id.yes)
        {
          // Deletes by mCurrentWeaponName. The init call below then rebuilds mNames and
          // mWeaponList from GameVars without that weapon.
          getVars().deleteCustomWeapon(mCurrentWeaponName);

          ((AutoCompleteTextView) mSelf.findViewById(R.id.name)).setText("");

          resetModifiers();

          ((EditText) findViewById(R.id.description)).setText("");

          init();

          dialog.dismiss();
        }
        else
        {
          dialog.dismiss();
        }
      }
    };

    dialog.setTitle("Delete Scores");
    dialog.setContentView(R.layout.delete_scores);
    dialog.setCancelable(false);

    // Applies the game typeface to every view in the confirmation dialog, starting from the root
    // of the yes button.
    Utilities.setTypeFace(dialog.findViewById(R.id.yes).getRootView(), tf);

    ((TextView) dialog.findViewById(R.id.text)).setText("Are you sure you want to permanently delete this weapon?");
    dialog.findViewById(R.id.yes).setOnClickListener(confirm);
    dialog.findViewById(R.id.no).setOnClickListener(confirm);

    dialog.show();
  }

  /**
   * Loads GameVars on first use, then copies its custom weapon references into a new mWeaponList.
   */
  private void loadCustomWeapons()
  {
    if (getVars().isLoaded() == false)
    {
      getVars().load();
    }

    mWeaponList = new ArrayList<Weapon>();

    for (int i = 0; i < getVars().getCustomWeapons().size(); i++)
    {
      // Because of the remove-then-add, weapons that are equal under Weapon.equals end up as a
      // single entry, at the place of the last one.
      mWeaponList.remove(getVars().getCustomWeapons().get(i));
      mWeaponList.add(getVars().getCustomWeapons().get(i));
    }
  }

  @Override
  public void decrement(AttributeModifier modifier)
  {
    mHasUnsavedChanges = true;

    // The message is only queued here. The label is repainted after this method returns, so it
    // already shows the point added below.
    mHandler.sendEmptyMessage(0);

    mPointsRemaining += 1;

    // Any refund leaves at least one point, so every plus button is enabled again.
    mAmmoModifier.setIncrementEnabled(true);
    mReloadModifier.setIncrementEnabled(true);
    mDamageModifier.setIncrementEnabled(true);
    mLatencyModifier.setIncrementEnabled(true);
  }

  @Override
  public void increment(AttributeModifier modifier)
  {
    mHasUnsavedChanges = true;

    mHandler.sendEmptyMessage(0);

    mPointsRemaining -= 1;

    // Once the budget reaches zero, no attribute can be raised until a decrement or a type or name
    // change frees points.
    if (mPointsRemaining <= 0)
    {
      mAmmoModifier.setIncrementEnabled(false);
      mReloadModifier.setIncrementEnabled(false);
      mDamageModifier.setIncrementEnabled(false);
      mLatencyModifier.setIncrementEnabled(false);
    }
  }

  /**
   * Name dialog that carries a flag saying whether Okay should create a new weapon or rename the
   * loaded one.
   */
  private class WorkshopDialog extends Dialog
  {
    private boolean mIsAdding = false;

    public WorkshopDialog(Context c)
    {
      super(c);
    }

    public void setIsAdding(boolean adding)
    {
      mIsAdding = adding;
    }

    public boolean isAdding()
    {
      return mIsAdding;
    }
  }

  /**
   * Created while the activity is being constructed on the main thread, so messages run there.
   * Only message 0 is sent, and handleMessage ignores the message and repaints the label from
   * mPointsRemaining.
   */
  private final Handler mHandler = new Handler()
  {
    @Override
    public void handleMessage(Message m)
    {
      ((TextView) findViewById(R.id.points)).setText("Points Remaining: " + mPointsRemaining);
    }
  };

  /**
   * Applies the chosen class to the weapon being edited. If no stored weapon has
   * mCurrentWeaponName, it resets the budget and works on an M9 clone that is not stored anywhere,
   * so only the budget change remains.
   */
  private final OnItemClickListener mTypeSelectedListener = new OnItemClickListener()
  {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
      Weapon weapon = null;

      for (int i = 0; i < mWeaponList.size(); i++)
      {
        if (mWeaponList.get(i).getName().equals(mCurrentWeaponName))
        {
          weapon = mWeaponList.get(i);

          break;
        }
      }

      if (weapon == null)
      {
        resetModifiers();

        weapon = Constants.Weapons.WeaponObjects.M9.clone();
      }

      // The position indexes Weapons.categories, the same array given to the type box adapter.
      updateWeaponWithType(weapon, Weapons.categories[position]);
    }
  };

  /**
   * Loads a saved weapon into the editor. It finds the weapon by name, rebuilds the budget from
   * its class bonus, then turns each stat back into a level and deducts it. Picking the name
   * already loaded does nothing.
   */
  private final OnItemClickListener mNameSelectedListener = new OnItemClickListener()
  {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
      Weapon weapon = null;
      Achievements achievement = new Achievements();

      if (!mCurrentWeaponName.equals(mNames.get(position)))
      {
        for (int i = 0; i < mWeaponList.size(); i++)
        {
          if (mWeaponList.get(i).getName().equals(mNames.get(position)))
          {
            weapon = mWeaponList.get(i);

            mCurrentWeaponName = weapon.getName();

            break;
          }
        }

        mSelf.findViewById(R.id.delete).setEnabled(true);

        // Defaults of 1 keep the divisions below defined for Special weapons; one saved with the
        // baseline stats (1, 1, 3200, 1040) recovers every level as 0.
        int ammoMultiplier = 1;
        int damageMultiplier = 1;
        int reloadTimeMultiplier = 1;
        int latencyMultiplier = 1;

        String type = weapon.getWeaponClassType();

        if (type.equals(Constants.Weapons.ClassType.PISTOL))
        {
          ammoMultiplier = PISTOL_AMMO;
          damageMultiplier = PISTOL_DAMAGE;
          reloadTimeMultiplier = PISTOL_RELOAD;
          latencyMultiplier = PISTOL_LATENCY;

          mPointsModifier = achievement.getPistolAchievement(mSelf) * 10;
          mPointsRemaining = mPointsModifier + POINTS_BASELINE;
        }
        else if (type.equals(Constants.Weapons.ClassType.SMG))
        {
          ammoMultiplier = SMG_AMMO;
          damageMultiplier = SMG_DAMAGE;
          reloadTimeMultiplier = SMG_RELOAD;
          latencyMultiplier = SMG_LATENCY;

          mPointsModifier = achievement.getSmgAchievement(mSelf) * 10;
          mPointsRemaining = mPointsModifier + POINTS_BASELINE;
        }
        else if (type.equals(Constants.Weapons.ClassType.SHOTGUN))
        {
          ammoMultiplier = SHOTGUN_AMMO;
          damageMultiplier = SHOTGUN_DAMAGE;
          reloadTimeMultiplier = SHOTGUN_RELOAD;
          latencyMultiplier = SHOTGUN_LATENCY;

          mPointsModifier = achievement.getShotgunAchievement(mSelf) * 10;
          mPointsRemaining = mPointsModifier + POINTS_BASELINE;
        }
        else if (type.equals(Constants.Weapons.ClassType.ASSAULT_RIFLE))
        {
          ammoMultiplier = RIFLE_AMMO;
          damageMultiplier = RIFLE_DAMAGE;
          reloadTimeMultiplier = RIFLE_RELOAD;
          latencyMultiplier = RIFLE_LATENCY;

          mPointsModifier = achievement.getArAchievement(mSelf) * 10;
          mPointsRemaining = mPointsModifier + POINTS_BASELINE;
        }
        else if (type.equals(Constants.Weapons.ClassType.SNIPER))
        {
          ammoMultiplier = SNIPER_AMMO;
          damageMultiplier = SNIPER_DAMAGE;
          reloadTimeMultiplier = SNIPER_RELOAD;
          latencyMultiplier = SNIPER_LATENCY;

          mPointsModifier = achievement.getSniperAchievement(mSelf) * 10;
          mPointsRemaining = mPointsModifier + POINTS_BASELINE;
        }
        else if (type.equals(Constants.Weapons.ClassType.SPECIAL))
        {
          mPointsModifier = 0;
          mPointsRemaining = mPointsModifier + POINTS_BASELINE;
        }

        int defaultDamage = weapon.getRawDamage();
        int defaultAmmo = weapon.getBaseAmmoCount();

        int levelModifier;

        // These reverse the formulas in updateWeaponWithType: a shotgun damage of 76 gives (76 -
        // 1) / 25 = 3, and a rifle reload of 1800 gives (3200 - 1800) / 70 = 20.
        levelModifier = (defaultAmmo - 1) / ammoMultiplier;
        mPointsRemaining -= levelModifier;
        mAmmoModifier.setCurrentValue(levelModifier);

        levelModifier = (defaultDamage - 1) / damageMultiplier;
        mPointsRemaining -= levelModifier;
        mDamageModifier.setCurrentValue(levelModifier);

        levelModifier = (RELOAD_BASELINE - weapon.getRawReloadTimeInMillis()) / reloadTimeMultiplier;
        mPointsRemaining -= levelModifier;
        mReloadModifier.setCurrentValue(levelModifier);

        levelModifier = (LATENCY_BASELINE - weapon.getRawLatencyInMillis()) / latencyMultiplier;
        mPointsRemaining -= levelModifier;
        mLatencyModifier.setCurrentValue(levelModifier);

        // Repaints the label only after all four deductions are done.
        mHandler.sendEmptyMessage(0);

        ((EditText) findViewById(R.id.description)).setText(weapon.getDescription());

        ((AutoCompleteTextView) mSelf.findViewById(R.id.type)).setText(type);
        ((AutoCompleteTextView) mSelf.findViewById(R.id.type)).setAdapter(new DropdownAdapter(mSelf, R.layout.simple_dropdown_item, Weapons.categories));
      }
    }
  };

  // Rejects input that contains anything other than letters and digits
  private final InputFilter mFilter = new InputFilter()
  {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
      // A single disallowed character drops the whole inserted chunk; pasting "ab c" inserts
      // nothing. Returning null keeps the input unchanged.
      for (int i = start; i < end; i++)
      {
        if (!Character.isLetterOrDigit(source.charAt(i)))
        {
          return "";
        }
      }

      return null;
    }

  };

  private final OnTouchListener mAutoCompleteTouchListener = new OnTouchListener()
  {
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
      // The list opens on every touch event. Returning true consumes the touch, so the view's own
      // touch handling does not run.
      if (v instanceof AutoCompleteTextView)
      {
        ((AutoCompleteTextView) v).showDropDown();
      }

      return true;
    }
  };

  /**
   * One click handler for the layout buttons and the name dialog's buttons, dispatched on view id.
   */
  private final OnClickListener mButtonListener = new OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      switch (v.getId())
      {
        case OKAY_ID:
        {
          // The flag is set by the New button and cleared by the Edit button just after they show
          // the dialog.
          if (mDialog.isAdding())
          {
            String input = ((EditText) mDialog.findViewById(INPUT_TEXT_ID)).getText().toString();

            // An empty or duplicate name is ignored, but the dialog still closes below.
            if (!mNames.contains(input) && !input.equals(""))
            {
              mHasUnsavedChanges = true;

              // Runs before the new name is shown, so the new weapon starts with zero levels and a
              // budget for the current type text.
              resetModifiers();

              mNames.add(input);

              AutoCompleteTextView tv = ((AutoCompleteTextView) mSelf.findViewById(R.id.name));
              tv.setText(input);
              tv.setAdapter(new DropdownAdapter(mSelf, R.layout.simple_dropdown_item, mNames));

              mCurrentWeaponName = input;

              // The same cloned object goes into GameVars and mWeaponList, so later type
              // selections edit the stored copy. It reaches storage only when Save is pressed.
              Weapon weapon = Constants.Weapons.WeaponObjects.BASE_WEAPON.clone();

              weapon.setName(input);

              getVars().addWeapon(weapon);

              mWeaponList.add(weapon);

              mHandler.sendEmptyMessage(0);
            }
          }
          else
          {
            String input = ((EditText) mDialog.findViewById(INPUT_TEXT_ID)).getText().toString();

            if (!mNames.contains(input) && !input.equals(""))
            {
              mHasUnsavedChanges = true;

              AutoCompleteTextView tv = ((AutoCompleteTextView) mSelf.findViewById(R.id.name));

              String previousText = tv.getText().toString();

              // The old name is taken from the name box and its slot in mNames is replaced,
              // keeping the list order.
              int index = mNames.indexOf(previousText);

              mNames.remove(index);
              mNames.add(index, input);

              mCurrentWeaponName = input;

              tv.setText(input);
              tv.setAdapter(new DropdownAdapter(mSelf, R.layout.simple_dropdown_item, mNames));

              ArrayList<Weapon> weapons = getVars().getCustomWeapons();

              // Renames every GameVars weapon with the old name. mWeaponList holds the references
              // taken from getCustomWeapons, so its lookups see the new name.
              for (int i = 0; i < weapons.size(); i++)
              {
                if (weapons.get(i).getName().equals(previousText))
                {
                  weapons.get(i).setName(input);
                }
              }
            }
          }

          // Closes the dialog in both branches, whether or not a name was accepted.
          mDialog.dismiss();
        }
          break;
        case CANCEL_ID:
        {
          mDialog.dismiss();
        }
          break;
        case R.id.save:
        {
          Weapon weapon = null;

          // Finds the stored weapon whose name matches the name box; weapon stays null when none
          // does.
          for (int i = 0; i < getVars().getCustomWeapons().size(); i++)
          {
            if (getVars().getCustomWeapons().get(i).getName().equals(((AutoCompleteTextView) mSelf.findViewById(R.id.name)).getText().toString()))
            {
              weapon = getVars().getCustomWeapons().get(i);

              break;
            }
          }

          if (((AutoCompleteTextView) mSelf.findViewById(R.id.name)).getText().toString().equals(""))
          {
            Toast.makeText(mSelf, "Please enter a weapon name", Toast.LENGTH_LONG).show();
          }
          else if (((AutoCompleteTextView) mSelf.findViewById(R.id.type)).getText().toString().equals(""))
          {
            Toast.makeText(mSelf, "Please enter a weapon type", Toast.LENGTH_LONG).show();
          }
          else if (mPointsRemaining < 0)
          {
            Toast.makeText(mSelf, "You don't have enough points to build this weapon", Toast.LENGTH_LONG).show();
          }
          else
          {
            String type = ((AutoCompleteTextView) mSelf.findViewById(R.id.type)).getText().toString();

            // A name with no stored weapon skips the stat update, but GameVars is still saved.
            if (weapon != null)
            {
              updateWeaponWithType(weapon, type);
            }

            getVars().save();

            mHasUnsavedChanges = false;
          }
        }
          break;
        case R.id.new_weapon:
        {
          EditText et = (EditText) mDialog.findViewById(INPUT_TEXT_ID);

          mDialog.setTitle("Weapon Name");

          et.setText("");

          mDialog.show();

          mDialog.setIsAdding(true);
        }
          break;
        case R.id.edit_name:
        {
          EditText et = (EditText) mDialog.findViewById(INPUT_TEXT_ID);

          AutoCompleteTextView tv = ((AutoCompleteTextView) mSelf.findViewById(R.id.name));

          // Renaming opens only when a name is in the box, since the rename looks up that text in
          // mNames.
          if (!tv.getText().toString().equals(""))
          {
            et.setText(tv.getText().toString());

            mDialog.setTitle("Weapon Name");

            mDialog.show();

            mDialog.setIsAdding(false);
          }
        }
          break;
        case R.id.delete:
        {
          showDeleteConfirmationDialog();
        }
          break;
        case R.id.back:
        {
          // Unlike onBackPressed, this starts Menu without CLEAR_TOP.
          mSelf.startActivity(new Intent(mSelf, Menu.class));
          mSelf.finish();
          overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
          break;
      }
    }
  };
}
