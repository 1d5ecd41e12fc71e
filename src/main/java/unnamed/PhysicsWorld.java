/*
 * Holds one shared Box2D World with zero gravity and lets several ContactListeners receive its
 * contact events. On first use, addContactCallback installs a single dispatcher on the world and
 * appends the callback to an array. The dispatcher walks that array in order for each event. reset
 * destroys all bodies and joints and drops the callbacks and the dispatcher, so the next
 * addContactCallback installs a new one. accumulatedMillis and lastTimeMillis are public time
 * fields this class never touches.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

public final class PhysicsWorld
{
   private static final PhysicsWorld INSTANCE = new PhysicsWorld();
   /**
    * Scratch arrays reused by reset, filled by world.getBodies and world.getJoints and cleared
    * afterwards.
    */
   private final Array<Joint> joints = new Array<>();
   private final Array<Body> bodies = new Array<>();
   /**
    * The second argument lets resting bodies sleep.
    */
   public final World world = new World(new Vector2(0.0F, 0.0F), true);
   public long accumulatedMillis;
   public long lastTimeMillis;
   /**
    * Replaced by a new, longer copy on each add, so a callback added during dispatch leaves the
    * array a running loop iterates unchanged.
    */
   private ContactListener[] contactCallbacks;
   private ContactListener contactDispatcher;

   public static PhysicsWorld getInstance()
   {
      return INSTANCE;
   }

   public final void destroyBody(Body body)
   {
      // A null body is ignored instead of passed to Box2D.
      if (body != null)
      {
         this.world.destroyBody(body);
      }
   }

   public final void addContactCallback(ContactListener contactCallback)
   {
      if (this.contactDispatcher == null)
      {
         // Forwards every contact event to all registered callbacks
         this.contactDispatcher = new ContactListener()
         {
            @Override
            public final void beginContact(Contact contact)
            {
               if (PhysicsWorld.this.contactCallbacks != null)
               {
                  for (ContactListener callback : PhysicsWorld.this.contactCallbacks)
                  {
                     callback.beginContact(contact);
                  }
               }
            }

            @Override
            public final void preSolve(Contact contact, Manifold contactManifold)
            {
               if (PhysicsWorld.this.contactCallbacks != null)
               {
                  for (ContactListener callback : PhysicsWorld.this.contactCallbacks)
                  {
                     callback.preSolve(contact, contactManifold);
                  }
               }
            }

            @Override
            public final void postSolve(Contact contact, ContactImpulse contactImpulse)
            {
               if (PhysicsWorld.this.contactCallbacks != null)
               {
                  for (ContactListener callback : PhysicsWorld.this.contactCallbacks)
                  {
                     callback.postSolve(contact, contactImpulse);
                  }
               }
            }

            @Override
            public final void endContact(Contact contact)
            {
               if (PhysicsWorld.this.contactCallbacks != null)
               {
                  for (ContactListener callback : PhysicsWorld.this.contactCallbacks)
                  {
                     callback.endContact(contact);
                  }
               }
            }
         };
         this.world.setContactListener(this.contactDispatcher);
      }
      if (this.contactCallbacks != null)
      {
         // Copy-and-append: two callbacks become a new three-slot array with the new one last, and
         // a listener added twice is called twice per event.
         ContactListener[] newCallbacks = new ContactListener[(this.contactCallbacks.length + 1)];
         System.arraycopy(this.contactCallbacks, 0, newCallbacks, 0, this.contactCallbacks.length);
         newCallbacks[newCallbacks.length - 1] = contactCallback;
         this.contactCallbacks = newCallbacks;
         return;
      }
      this.contactCallbacks = new ContactListener[]{contactCallback};
   }

   public final void reset()
   {
      this.world.getBodies(this.bodies);
      for (Body body : this.bodies)
      {
         this.world.destroyBody(body);
      }
      this.bodies.clear();
      this.world.getJoints(this.joints);
      for (Joint joint : this.joints)
      {
         this.world.destroyJoint(joint);
      }
      this.joints.clear();
      // Clearing both fields and the world's listener means the next addContactCallback starts
      // with a fresh dispatcher and an empty list.
      this.contactCallbacks = null;
      this.contactDispatcher = null;
      this.world.setContactListener(null);
   }
}
